package soldavio.http;

import com.soldavio.okjoysdk.network.util.SoldaVioInterfaceListener;

/**
 * A server reply, read as SoldaVioInterfaceUtil reads it: code 1 hands the callback the reply
 * parsed into the model class; any other code, or a reply that cannot be read, goes to onFailure.
 */
public class JsonResponseHandler implements SoldaVioInterfaceListener<Object> {

    public final Class<?> modelClass;
    private final ReplyCallback callback;

    public JsonResponseHandler(Class<?> modelClass, ReplyCallback callback) {
        this.modelClass = modelClass;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object model) {
        if (callback != null) {
            callback.onSuccess(model);
        }
    }

    @Override
    public void onFail(int code, String msg) {
        if (callback != null) {
            callback.onFailure(code, msg);
        }
    }
}
