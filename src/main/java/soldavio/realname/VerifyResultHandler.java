/*
 * Handles the real-name reply RealNameFragment gets after submitting a name and ID number. Both
 * paths first close the progress dialog if it is showing. A reply whose data.state is not "1" is
 * routed into onFailure with the reply's code and message, so a refusal and a failed request show
 * the same tips dialog. On "1" the verified values are written into loginInfo and saved,
 * anti-addiction gets the user when it is on, and RealNameFragment.showTipsDialog leads on.
 */
package soldavio.realname;

import android.text.TextUtils;

import com.soldavio.okjoysdk.antiAddiction.SoldaVioAntiAddictionManager;
import com.soldavio.okjoysdk.config.SoldaVioSdkConfig;
import com.soldavio.okjoysdk.entity.response.SoldaVioRealNameResponseModel;
import com.soldavio.okjoysdk.view.dialog.SoldaVioCustomTipsDialog;
import com.soldavio.okjoysdk.view.widget.SoldaVioCustomProgressDialog;

import soldavio.core.SoldaVioGlobalConfig;
import soldavio.http.ReplyCallback;
import soldavio.model.LoginInfo;

/**
 * The real-name reply for RealNameFragment: on state "1" the user is saved as real-named and the
 * success tips lead on; otherwise the reason is shown and the screen stays for another try.
 */
public final class VerifyResultHandler implements ReplyCallback {

    public final RealNameFragment fragment;
    public final SoldaVioCustomProgressDialog dialog;
    public final LoginInfo loginInfo;
    public final String name;
    public final String idCard;

    public VerifyResultHandler(RealNameFragment fragment, SoldaVioCustomProgressDialog dialog, LoginInfo loginInfo,
                               String name, String idCard) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.loginInfo = loginInfo;
        this.name = name;
        this.idCard = idCard;
    }

    @Override
    public void onSuccess(Object result) {
        // The check matters because a refused reply calls onFailure after this, and onFailure
        // checks again, so cancel runs at most once.
        if (dialog.isShowing()) {
            dialog.cancel();
        }
        SoldaVioRealNameResponseModel response = (SoldaVioRealNameResponseModel) result;
        if (!"1".equals(response.getData().getState())) {
            // An empty server message is replaced by a default text, so the tips dialog never
            // shows an empty message.
            onFailure(response.getCode(), TextUtils.isEmpty(response.getMsg()) ? "实名认证失败" : response.getMsg());
            return;
        }
        loginInfo.isReal = true;
        loginInfo.realName = name;
        loginInfo.idCard = idCard;
        loginInfo.age = response.getData().getAge();
        // Only an adult value of exactly 1 marks the user as adult; 0 or any other value gives
        // false.
        loginInfo.isAdult = response.getData().getAdult() == 1;
        // The user is saved before the tips dialog, so TipsCancelHandler's later getLoginInfo call
        // reads the verified user.
        SoldaVioGlobalConfig.saveLoginInfo(fragment.getActivity(), loginInfo);
        if (SoldaVioSdkConfig.JOY_DEF_ANTI_ADDICTION) {
            // Only with anti-addiction switched on does its manager get the updated user,
            // converted back to a model.
            SoldaVioAntiAddictionManager.setCurrentUserModel(LoginInfo.toUserModel(loginInfo));
        }
        RealNameFragment.showTipsDialog(fragment, TextUtils.isEmpty(response.getMsg()) ? "实名认证成功" : response.getMsg());
    }

    @Override
    public void onFailure(int code, String message) {
        if (dialog.isShowing()) {
            dialog.cancel();
        }
        SoldaVioGlobalConfig.log("实名认证失败：" + message);
        SoldaVioCustomTipsDialog tipsDialog = new SoldaVioCustomTipsDialog(fragment.getActivity());
        tipsDialog.content = message;
        tipsDialog.show();
    }
}
