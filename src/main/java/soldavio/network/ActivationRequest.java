/*
 * Builds the signed body for the activation check, whose reply ActivationHandler reads: the base
 * class's common parameters plus the user id, with DEF_NET_INTERFACE_IF_ACTIVATION as its address.
 */
package soldavio.network;

import android.content.Context;

import com.soldavio.okjoysdk.entity.request.SoldaVioBaseRequestData;
import com.soldavio.okjoysdk.entity.request.SoldaVioRequestMap;
import com.soldavio.okjoysdk.network.config.SoldaVioNetworkInterfaceConstants;

/**
 * Request: must this user enter an activation code (data.activation "1")?
 */
public class ActivationRequest extends SoldaVioBaseRequestData {

    private final String userId;

    public ActivationRequest(Context context, String userId) {
        super(context);
        this.userId = userId;
    }

    @Override
    protected SoldaVioRequestMap buildRequestParams() {
        // The only added parameter is the user id, under the key "userid".
        SoldaVioRequestMap params = super.buildRequestParams();
        params.putParameter("userid", userId);
        return params;
    }

    @Override
    public String getRequestUrl() {
        return SoldaVioNetworkInterfaceConstants.DEF_NET_INTERFACE_IF_ACTIVATION;
    }

    /**
     * The signed body, "data=...".
     */
    public String toParams() {
        return getRequestParams();
    }
}
