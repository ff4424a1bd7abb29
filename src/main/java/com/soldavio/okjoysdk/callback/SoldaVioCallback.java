/*
 * Generic async result: success with data of type T, or failure with an error.
 */
package com.soldavio.okjoysdk.callback;

import com.soldavio.okjoysdk.entity.base.SoldaVioError;

public interface SoldaVioCallback<T> {

    void onSuccess(T data);

    void onFailure(SoldaVioError error);
}
