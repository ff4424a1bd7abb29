/*
 * Reply handler for the code check: it parses the reply only as SoldaVioBaseResponseModel and
 * hands it, or the failure, to an ActivationCodeCallback.
 */
package soldavio.network;

import com.soldavio.okjoysdk.entity.base.SoldaVioBaseResponseModel;

import soldavio.activation.ActivationCodeCallback;
import soldavio.http.JsonResponseHandler;

public class ActivationCodeResponseHandler extends JsonResponseHandler {
    public ActivationCodeResponseHandler(ActivationCodeCallback callback) {
        super(SoldaVioBaseResponseModel.class, callback);
    }
}
