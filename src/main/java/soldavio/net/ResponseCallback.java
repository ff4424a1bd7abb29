package soldavio.net;

import com.soldavio.okjoysdk.entity.response.SoldaVioRealNameResponseModel;

import soldavio.http.JsonResponseHandler;
import soldavio.http.RequestCallback2;

public class ResponseCallback extends JsonResponseHandler {
    public ResponseCallback(RequestCallback2 callback) {
        super(SoldaVioRealNameResponseModel.class, callback);
    }
}
