package soldavio.activation;

/**
 * The login step after the activation code.
 */
public interface LoginHandler {
    void handleLoginSuccess();
}
