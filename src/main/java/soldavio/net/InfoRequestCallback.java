package soldavio.net;

import com.soldavio.okjoysdk.entity.response.SoldaVioUserInfoResponseModel;

import soldavio.http.JsonResponseHandler;
import soldavio.http.RequestCallback2;

public class InfoRequestCallback extends JsonResponseHandler {
    public InfoRequestCallback(RequestCallback2 callback) {
        super(SoldaVioUserInfoResponseModel.class, callback);
    }
}
