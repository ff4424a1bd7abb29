package soldavio.callback;

/**
 * Result callback of the B code; its failures go elsewhere (twin of SoldaVioCallback's onSuccess).
 */
public interface Callback2<T> {
    void onSuccess(T result);
}
