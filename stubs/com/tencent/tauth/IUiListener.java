// Stand-in for the Tencent QQ open SDK's IUiListener: the result of a QQ login.
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError uiError);

    void onCancel();

    void onWarning(int code);
}
