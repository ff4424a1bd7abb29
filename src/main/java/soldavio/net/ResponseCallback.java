/*
 * Parses a reply into SoldaVioRealNameResponseModel, the type VerifyResultHandler casts its result
 * to, and passes it or the failure to the callback.
 */
package soldavio.net;

import com.soldavio.okjoysdk.entity.response.SoldaVioRealNameResponseModel;

import soldavio.http.JsonResponseHandler;
import soldavio.http.ReplyCallback;

public class ResponseCallback extends JsonResponseHandler {
    public ResponseCallback(ReplyCallback callback) {
        super(SoldaVioRealNameResponseModel.class, callback);
    }
}
