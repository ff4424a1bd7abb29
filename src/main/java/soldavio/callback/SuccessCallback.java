package soldavio.callback;

/**
 * Result callback; failures go elsewhere.
 */
public interface SuccessCallback<T> {
    void onSuccess(T result);
}
