package soldavio.activation;

/**
 * The login step after the activation code (twin of SoldaVioActivationOnListener.onContinueLogin).
 */
public interface LoginHandler {
    void handleLoginSuccess();
}
