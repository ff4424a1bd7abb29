/*
 * Keeps the static state and helpers for the age-rating prompt. ageType decides whether a badge
 * shows and which image it uses. showTipsDialog replaces any open tips dialog, and showFloatWindow
 * and hideFloatWindow add and remove a single overlay view tracked in FloatWindowState. The
 * listeners and AppIdLoadCallback read and write accepted, floatShown and ageType directly, so
 * every caller shares this state.
 */
package soldavio.ageprompt;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.soldavio.okjoysdk.function.rightAge.SoldaVioAgeFloatWindowView;
import com.soldavio.okjoysdk.function.tips.SoldaVioTipsContentManager;
import com.soldavio.okjoysdk.view.dialog.SoldaVioRightAgeTipsDialog;

import soldavio.core.SoldaVioGlobalConfig;

public class RightAgeManager {
    /**
     * Has no methods. Code that reports a result casts it to ResultCallback.
     */
    public interface AgeCallback {
    }
/*********************** 适龄提示功能实现 ************************************************************************/

    // 是否勾选同意
    public static boolean accepted;
    /**
     * AgeDeclineListener sets this to true after its first report, which makes its later clicks
     * no-ops and changes how AgeConfirmListener reacts.
     */
    public static boolean floatShown;
    // 适龄档位
    public static String ageType = "0";

    public static Activity currentActivity;

    public static AgeCallback callback;

    // 适龄提示弹窗
    public static SoldaVioRightAgeTipsDialog pendingTipsDialog;
    public static SoldaVioRightAgeTipsDialog tipsDialog;


    private static final String OJ_LOGIN_BEFORE_MINOR_POLICY_KEY = "login_before_minor_policy";

    /**
     * 显示适龄提示文字信息，内容为空时使用默认文案
     */
    public static void showTipsDialog(Activity activity, final AgeCallback callback) {
        // Dismissing the old dialog first means only one tips dialog stays referenced before
        // tipsDialog is replaced.
        if (tipsDialog != null)
            tipsDialog.dismiss();
        tipsDialog = new SoldaVioRightAgeTipsDialog(activity);
        String dataOrDefault = SoldaVioTipsContentManager.getTipsContent(OJ_LOGIN_BEFORE_MINOR_POLICY_KEY);
        if (TextUtils.isEmpty(dataOrDefault))
            dataOrDefault = "如果您是未成年人，请在家长监督下填写自己真实的身份证信息，根据《国家新闻出版署关于防止未成年人沉迷网络游戏工作的通知》以及《国家新闻出版署关于进一步严格管理切实防止未成年人沉迷网络游戏的通知》，对您有以下限制："
                    + " \n【游戏登录】\n" + "1.未成年人用户仅可周五、周六、周日和法定节假日每日20时至21时体验游戏，且体验时长不得超过1小时，其它时间段禁用，请合理安排游戏时间，做适当身体活动。 \n"
                    + "【游戏充值 】\n" + "1.未满8周岁的用户不得提供游戏充值服务。 \n" + "2.8周岁以上未满16周岁的用户，单次充值金额不得超过50元人民币，每月充值金额累计不得超过200元人民币。\n" + "3.16周岁以上未满18周岁的用户，单次充值金额不得超过100元人民币，每月充值金额累计不得超过400元人民币。";
        tipsDialog.content = dataOrDefault;
        tipsDialog.hideAgreeButtons = true;
        tipsDialog.show();
        // Each new dialog gets its own AgeDeclineListener bound to the callback passed in this
        // call.
        tipsDialog.listener = new AgeDeclineListener(callback);
    }

    public static void hideFloatWindow() {
        FloatWindowState state = FloatWindowState.InstanceHolder.INSTANCE;
        SoldaVioAgeFloatWindowView windowView = state.windowView;
        // The null check makes hiding repeatable: a call with nothing attached does nothing.
        if (windowView != null) {
            windowView.setVisibility(View.GONE);
            windowView.setAlpha(0f);
            ((WindowManager) state.activity.getSystemService(Context.WINDOW_SERVICE))
                    .removeViewImmediate(windowView);
            state.windowView = null;
        }
    }

    public static void showFloatWindow(Activity activity) {
        // currentActivity is updated before the ageType check, so the activity is recorded even
        // when ageType is "0".
        currentActivity = activity;

        // 如果档位为0，则直接返回
        if (ageType.equals("0")) {
            SoldaVioGlobalConfig.log("适龄档位为0，不显示适龄浮点");
            return;
        }

        String matchAgeImg = "";
        // "2" maps to twelve-plus and "3" to sixteen-plus. Any other non-"0" value, such as "1" or
        // "5", falls through to eight-plus.
        if (ageType.equals("2")) {
            matchAgeImg = "joy_age_twelve_plus";
        } else if (ageType.equals("3")) {
            matchAgeImg = "joy_age_sixteen_plus";
        } else {
            matchAgeImg = "joy_age_eight_plus";
        }

        FloatWindowState state = FloatWindowState.InstanceHolder.INSTANCE;
        // Any existing overlay is removed first, so at most one badge view is attached at a time.
        if (state.windowView != null)
            hideFloatWindow();
        state.activity = currentActivity;
        WindowManager mWindowManager = (WindowManager) currentActivity.getSystemService(Context.WINDOW_SERVICE);
        state.windowView = new SoldaVioAgeFloatWindowView(currentActivity);
        WindowManager.LayoutParams mLayoutParams = new WindowManager.LayoutParams();
        mLayoutParams.format = PixelFormat.RGBA_8888;
        // FLAG_NOT_FOCUSABLE keeps key input going to the activity window instead of the badge.
        mLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        mLayoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
        // With TOP|RIGHT gravity, x is an offset from the right edge, here the left inset of the
        // view's safe area, and y is 40dp down from the top.
        mLayoutParams.x = state.windowView.getWindowSafeAreaRect().left;
        mLayoutParams.y = SoldaVioGlobalConfig.dpToPx(currentActivity, 40.0f);

        // 需要和SoldaVioAgeFloatWindowView里面的viewWidth、viewHeight保持一致
        mLayoutParams.width = SoldaVioAgeFloatWindowView.viewWidth;
        mLayoutParams.height = SoldaVioAgeFloatWindowView.viewHeight;
        state.windowView.setmLayoutParams(mLayoutParams);
        mWindowManager.addView(state.windowView, mLayoutParams);


        state.windowView.setVisibility(View.VISIBLE);
        state.windowView.setAlpha(1f);

        FloatWindowState.InstanceHolder.INSTANCE.windowView.setImageResName(matchAgeImg);

        // The listener overrides nothing, so it only uses the interface's defaults.
        FloatWindowState.InstanceHolder.INSTANCE.windowView.setOnListener(new SoldaVioAgeFloatWindowView.FloatWindowListener() {});
    }

    /**
     * Returns the value that was stored.
     */
    public static boolean setAccepted(boolean accepted) {
        RightAgeManager.accepted = accepted;
        return accepted;
    }

    public static boolean setFloatShown(boolean floatShown) {
        RightAgeManager.floatShown = floatShown;
        return floatShown;
    }
}
