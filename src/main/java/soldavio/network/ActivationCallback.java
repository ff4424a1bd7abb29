/*
 * Reply handler that parses into SoldaVioActivationResponseModel, the type
 * ActivationHandler.onSuccess casts to, and takes only an ActivationHandler as its callback.
 */
package soldavio.network;

import com.soldavio.okjoysdk.entity.response.SoldaVioActivationResponseModel;

import soldavio.activation.ActivationHandler;
import soldavio.http.JsonResponseHandler;

public class ActivationCallback extends JsonResponseHandler {
    public ActivationCallback(ActivationHandler handler) {
        super(SoldaVioActivationResponseModel.class, handler);
    }
}
