/*
 * Forwards a reward play failure to the SDK-wide reward listener, copying the placement id, error
 * message and disconnected flag. It does nothing when that listener is unset. LoadTimeoutTask
 * reaches it by casting the manager's reward listener.
 */
package soldavio.ad.topon;

import com.soldavio.okjoysdk.api.manager.SoldaVioSdkCallBackManager;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkAdPlayCallBackModel;
import com.soldavio.okjoysdk.topon.model.SoldaVioAdInfoModel;

public final class RewardAdFailureNotifier implements RewardAdListener {

    public void onRewardAdPlayFailed(SoldaVioAdInfoModel adPlayEvent) {
        if (SoldaVioSdkCallBackManager.rewardAdListener != null) {
            SoldaVioSdkAdPlayCallBackModel adPlayCallBackModel = new SoldaVioSdkAdPlayCallBackModel(SoldaVioSdkAdPlayCallBackModel.SoldaVioAdType.REWARD_AD, adPlayEvent.getPlacementID(), adPlayEvent.getErrorMsg(), adPlayEvent.isDisconnected());
            SoldaVioSdkCallBackManager.rewardAdListener.onRewardedAdPlayFailed(adPlayCallBackModel);
        }
    }

}
