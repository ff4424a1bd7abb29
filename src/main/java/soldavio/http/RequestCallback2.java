package soldavio.http;

/**
 * Untyped reply of a server request: the parsed reply on success, the code and message on failure.
 */
public interface RequestCallback2 {

    void onSuccess(Object result);

    void onFailure(int code, String message);

}
