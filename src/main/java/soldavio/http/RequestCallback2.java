package soldavio.http;

/**
 * Untyped reply callback of the B code: the twin of SoldaVioInterfaceListener.
 */
public interface RequestCallback2 {
    void onSuccess(Object result);

    void onFailure(int code, String message);
}
