/*
 * Builds the signed body for checking an entered activation code: the base class's common
 * parameters plus the user id and the code, with DEF_NET_INTERFACE_VERIFY_ACTIVATION as its
 * address.
 */
package soldavio.network;

import android.content.Context;

import com.soldavio.okjoysdk.entity.request.SoldaVioBaseRequestData;
import com.soldavio.okjoysdk.entity.request.SoldaVioRequestMap;
import com.soldavio.okjoysdk.network.config.SoldaVioNetworkInterfaceConstants;

/**
 * Request: check the activation code the user entered.
 */
public class ActivationCodeRequest extends SoldaVioBaseRequestData {

    private final String userId;
    private final String code;

    public ActivationCodeRequest(Context context, String userId, String code) {
        super(context);
        this.userId = userId;
        this.code = code;
    }

    @Override
    protected SoldaVioRequestMap buildRequestParams() {
        // Both values are added to the base class's map under the keys "userid" and "code", as
        // given to the constructor.
        SoldaVioRequestMap params = super.buildRequestParams();
        params.putParameter("userid", userId);
        params.putParameter("code", code);
        return params;
    }

    @Override
    public String getRequestUrl() {
        return SoldaVioNetworkInterfaceConstants.DEF_NET_INTERFACE_VERIFY_ACTIVATION;
    }

    /**
     * The signed body, "data=...".
     */
    public String toParams() {
        return getRequestParams();
    }
}
