/*
 * Immutable error carrying only a message, set in the constructor.
 */
package com.soldavio.okjoysdk.entity.base;

public class SoldaVioError {
    private String message;

    public SoldaVioError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
