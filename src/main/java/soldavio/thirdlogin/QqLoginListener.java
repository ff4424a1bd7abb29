package soldavio.thirdlogin;

import android.app.Fragment;

import soldavio.login.LoginCallback;

/**
 * QqLoginHelper's login callback: the login screen that started the QQ login, and how a failure
 * reaches it.
 */
public abstract class QqLoginListener implements LoginCallback {

    public final Fragment fragment;

    public QqLoginListener(Fragment fragment) {
        this.fragment = fragment;
    }

    public abstract void onLoginFailed(int code, String message);
}
