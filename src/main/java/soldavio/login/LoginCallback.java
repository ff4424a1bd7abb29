/*
 * A marker type with no methods; the QQ login code casts it to QqLoginListener.
 */
package soldavio.login;

public interface LoginCallback {
}
