/*
 * Forwards an interstitial play failure to the SDK-wide interstitial listener, copying the
 * placement id, error message and disconnected flag from the event. It does nothing when that
 * listener is not set. AdManager casts its interstitial listener to this class to call it.
 */
package soldavio.ad.topon;

import com.soldavio.okjoysdk.api.manager.SoldaVioSdkCallBackManager;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkAdPlayCallBackModel;
import com.soldavio.okjoysdk.topon.model.SoldaVioAdInfoModel;

public final class InterstitialAdFailureNotifier implements InterstitialAdListener {

    public void onInterstitialAdPlayFailed(SoldaVioAdInfoModel adPlayEvent) {
        if (SoldaVioSdkCallBackManager.interstitialAdListener != null) {
            SoldaVioSdkAdPlayCallBackModel adPlayCallBackModel = new SoldaVioSdkAdPlayCallBackModel(SoldaVioSdkAdPlayCallBackModel.SoldaVioAdType.INTERSTITIAL_AD, adPlayEvent.getPlacementID(), adPlayEvent.getErrorMsg(), adPlayEvent.isDisconnected());
            SoldaVioSdkCallBackManager.interstitialAdListener.onInterstitialAdPlayFailed(adPlayCallBackModel);
        }
    }

}
