/*
 * Receives the login banner's continue signal; onContinue is empty, so the banner's continue leads
 * to no further step here.
 */
package com.soldavio.okjoysdk.api.apiInterface;

import com.soldavio.okjoysdk.function.loginBanner.SoldaVioLoginBannerManager;

class LoginBannerListener implements SoldaVioLoginBannerManager.SoldaVioLoginBannerOnListener {
    final AntiAddictionListener antiAddictionListener;
    LoginBannerListener(AntiAddictionListener antiAddictionListener) {
        this.antiAddictionListener = antiAddictionListener;
    }

    @Override
    public void onContinue() {
    }
}
