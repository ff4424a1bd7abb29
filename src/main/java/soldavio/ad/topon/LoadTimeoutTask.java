/*
 * Runs when a reward ad does not load in time during a play request. It marks the manager as timed
 * out, closes the progress dialog if it is open, and reports a timeout failure for the placement.
 */
package soldavio.ad.topon;

import com.soldavio.okjoysdk.topon.model.SoldaVioAdInfoModel;
import com.soldavio.okjoysdk.view.widget.SoldaVioCustomProgressDialog;

import soldavio.core.SoldaVioGlobalConfig;

public class LoadTimeoutTask implements Runnable {

    public final AdManager manager;
    public final SoldaVioCustomProgressDialog progressDialog;
    public final RewardAdListener rewardListener;
    public final String placementKey;

    public LoadTimeoutTask(AdManager manager, SoldaVioCustomProgressDialog progressDialog, RewardAdListener rewardListener, String placementKey) {
        this.manager = manager;
        this.progressDialog = progressDialog;
        this.rewardListener = rewardListener;
        this.placementKey = placementKey;
    }

    @Override
    public void run() {
        manager.loadTimedOut = true;
        // progressDialog is used without a null check; cancel runs only while the dialog is still
        // showing.
        if (progressDialog.isShowing()) {
            progressDialog.cancel();
        }
        SoldaVioGlobalConfig.logDebug("TopOn SDK 激励广告 播放时加载广告超时");
        if (rewardListener != null) {
            // The listener is cast to RewardAdFailureNotifier, so it must be one. The placement
            // key is turned back into its code for the event.
            SoldaVioAdInfoModel adPlayEvent = new SoldaVioAdInfoModel(SoldaVioAdInfoModel.AdType.REWARD_AD, manager.getCodeByConfig(placementKey), "广告加载超时");
            ((RewardAdFailureNotifier) rewardListener).onRewardAdPlayFailed(adPlayEvent);
        }
    }

}
