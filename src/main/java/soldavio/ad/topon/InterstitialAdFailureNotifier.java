package soldavio.ad.topon;

import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkAdPlayCallBackModel;

import soldavio.core.SoldaVioGlobalConfig;
import soldavio.model.AdPlayEvent;

/**
 * Forwards an interstitial play failure to the global interstitial callback. If no callback is
 * registered, the failure is dropped.
 */
public final class InterstitialAdFailureNotifier implements InterstitialAdListener {

    public void onInterstitialAdPlayFailed(AdPlayEvent adPlayEvent) {
        if (SoldaVioGlobalConfig.interstitialAdCallback != null) {
            SoldaVioSdkAdPlayCallBackModel adPlayCallBackModel = new SoldaVioSdkAdPlayCallBackModel(SoldaVioSdkAdPlayCallBackModel.SoldaVioAdType.INTERSTITIAL_AD, adPlayEvent.placementID, adPlayEvent.errorMsg, adPlayEvent.disconnected);
            SoldaVioGlobalConfig.interstitialAdCallback.onInterstitialAdPlayFailed(adPlayCallBackModel);
        }
    }

}
