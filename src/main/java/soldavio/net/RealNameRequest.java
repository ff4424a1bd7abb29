/*
 * Builds the signed body for real-name verification: the base class's common parameters plus the
 * user id, name and ID number, with DEF_NET_INTERFACE_REAL_NAME as its address. toParams returns
 * that body.
 */
package soldavio.net;

import android.content.Context;

import com.soldavio.okjoysdk.entity.request.SoldaVioBaseRequestData;
import com.soldavio.okjoysdk.entity.request.SoldaVioRequestMap;
import com.soldavio.okjoysdk.network.config.SoldaVioNetworkInterfaceConstants;

/**
 * Request: real-name verification of a user with a name and an ID number.
 */
public class RealNameRequest extends SoldaVioBaseRequestData {

    private final String userId;
    private final String realName;
    private final String idCard;

    public RealNameRequest(Context context, String userId, String realName, String idCard) {
        super(context);
        this.userId = userId;
        this.realName = realName;
        this.idCard = idCard;
    }

    @Override
    protected SoldaVioRequestMap buildRequestParams() {
        // The three values are added to the base class's map under the keys "userid", "realname"
        // and "idcard", exactly as given to the constructor.
        SoldaVioRequestMap params = super.buildRequestParams();
        params.putParameter("userid", userId);
        params.putParameter("realname", realName);
        params.putParameter("idcard", idCard);
        return params;
    }

    @Override
    public String getRequestUrl() {
        return SoldaVioNetworkInterfaceConstants.DEF_NET_INTERFACE_REAL_NAME;
    }

    /**
     * The signed body, "data=...".
     */
    public String toParams() {
        return getRequestParams();
    }
}
