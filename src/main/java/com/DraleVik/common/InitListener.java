/*
 * Result callback for SDK initialization, with a success result or error text.
 */
package com.DraleVik.common;

public interface InitListener {
    void initSuccess(String result);

    void fail(String error);
}
