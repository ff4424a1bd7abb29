package soldavio.ad.topon;

import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkAdPlayCallBackModel;

import soldavio.core.SoldaVioGlobalConfig;
import soldavio.model.AdPlayEvent;

/**
 * Forwards a reward-ad play failure to the global reward callback. If no callback is registered,
 * the event is dropped.
 */
public final class RewardAdFailureNotifier implements RewardAdListener {

    public void onRewardAdPlayFailed(AdPlayEvent adPlayEvent) {
        if (SoldaVioGlobalConfig.rewardAdCallback != null) {
            SoldaVioSdkAdPlayCallBackModel adPlayCallBackModel = new SoldaVioSdkAdPlayCallBackModel(SoldaVioSdkAdPlayCallBackModel.SoldaVioAdType.REWARD_AD, adPlayEvent.placementID, adPlayEvent.errorMsg, adPlayEvent.disconnected);
            SoldaVioGlobalConfig.rewardAdCallback.onRewardedAdPlayFailed(adPlayCallBackModel);
        }
    }

}
