package com.soldavio.okjoysdk.login.third.wx;

import com.soldavio.okjoysdk.entity.response.SoldaVioLoginResponseModel;

/**
 * Set through SoldaVioWXLoginManager.login; a null listener keeps the earlier one.
 */
public interface SoldaVioWXLoginListener {

    /**
     *  登录成功
     */
    void onSuccess(SoldaVioLoginResponseModel result);

    /**
     *  登录失败
     */
    void onFailure(int errorCode, String errorMsg);

}
