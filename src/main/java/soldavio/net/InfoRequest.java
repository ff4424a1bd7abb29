/*
 * Builds the signed body for the user-info request: the base class's common parameters plus the
 * user name, with DEF_NET_INTERFACE_USER_INFO as its address.
 */
package soldavio.net;

import android.content.Context;

import com.soldavio.okjoysdk.entity.request.SoldaVioBaseRequestData;
import com.soldavio.okjoysdk.entity.request.SoldaVioRequestMap;
import com.soldavio.okjoysdk.network.config.SoldaVioNetworkInterfaceConstants;

/**
 * Request: the account's details (data.phone) by user name.
 */
public class InfoRequest extends SoldaVioBaseRequestData {

    private final String userName;

    public InfoRequest(Context context, String userName) {
        super(context);
        this.userName = userName;
    }

    @Override
    protected SoldaVioRequestMap buildRequestParams() {
        // The base class's map already holds the common parameters; this override only adds the
        // user name under the key "username".
        SoldaVioRequestMap params = super.buildRequestParams();
        params.putParameter("username", userName);
        return params;
    }

    @Override
    public String getRequestUrl() {
        return SoldaVioNetworkInterfaceConstants.DEF_NET_INTERFACE_USER_INFO;
    }

    /**
     * The signed body, "data=...".
     */
    public String buildParams() {
        return getRequestParams();
    }
}
