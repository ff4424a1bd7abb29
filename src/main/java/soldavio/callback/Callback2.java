package soldavio.callback;

/**
 * Result callback; failures go elsewhere.
 */
public interface Callback2<T> {
    void onSuccess(T result);
}
