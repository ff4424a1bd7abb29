/*
 * Reply handler that parses a reply into SoldaVioUserInfoResponseModel and passes it, or the
 * failure, to the given callback.
 */
package soldavio.net;

import com.soldavio.okjoysdk.entity.response.SoldaVioUserInfoResponseModel;

import soldavio.http.JsonResponseHandler;
import soldavio.http.ReplyCallback;

public class InfoRequestCallback extends JsonResponseHandler {
    public InfoRequestCallback(ReplyCallback callback) {
        super(SoldaVioUserInfoResponseModel.class, callback);
    }
}
