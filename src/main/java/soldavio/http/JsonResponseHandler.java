package soldavio.http;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.soldavio.okjoysdk.entity.base.SoldaVioBaseResponseModel;
import com.soldavio.okjoysdk.network.util.SoldaVioBaseNetworkUtil;

/**
 * Reads a server reply as SoldaVioInterfaceUtil does: code 1 hands the callback the reply parsed
 * into the model class; any other code, or a reply that cannot be read, goes to onFailure.
 */
public class JsonResponseHandler implements SoldaVioBaseNetworkUtil.SoldaVioBaseNetworkListener {

    private static final Gson gson = new Gson();

    private final Class<?> modelClass;
    private final RequestCallback2 callback;

    public JsonResponseHandler(Class<?> modelClass, RequestCallback2 callback) {
        this.modelClass = modelClass;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String json) {
        Object model;
        try {
            JsonObject object = JsonParser.parseString(json).getAsJsonObject();
            SoldaVioBaseResponseModel base = gson.fromJson(object, SoldaVioBaseResponseModel.class);
            if (base.getCode() != 1) {
                onFailure(base.getCode(), base.getMsg());
                return;
            }
            model = gson.fromJson(object, modelClass);
        } catch (RuntimeException e) {
            onFailure(SoldaVioBaseNetworkUtil.CODE_NETWORK_ERROR, "接口响应数据无法解析：" + e.getMessage());
            return;
        }
        if (callback != null) {
            callback.onSuccess(model);
        }
    }

    @Override
    public void onFailure(int code, String msg) {
        if (callback != null) {
            callback.onFailure(code, msg);
        }
    }
}
