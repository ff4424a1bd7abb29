package soldavio.http;

/**
 * Untyped reply callback of a server request.
 */
public interface ReplyCallback {
    void onSuccess(Object result);

    void onFailure(int code, String message);
}
