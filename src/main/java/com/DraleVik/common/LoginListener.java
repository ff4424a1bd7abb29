/*
 * Result callback for login: user data on success, a message on failure.
 */
package com.DraleVik.common;

public interface LoginListener {

    /**
     * 登录成功
     */
    void loginSuccess(Object data);

    /**
     * 失败
     */
    void fail(String message);
}
