/*
 * Serves as the single entry point a game calls for init, login, real-name status, payment, role
 * data, sharing, ads and activity lifecycle forwarding. Session state lives partly in this
 * object's fields and partly in static GameConfig values that other SDK code reads. Startup runs
 * init or initDefault first, which does network and phone-permission checks before ModuleListener
 * continues setup. Then login picks visitor verification, account verification or a login screen
 * from the LoginConfig set earlier. onLoginResult copies the server flags into GameConfig before
 * completeLogin posts the result on the main-thread handler, notifies the real-name listeners and
 * starts or stops polling. The host activity must forward onCreate, onResume, onPause and the
 * other lifecycle calls so the shake sensor, point tracking and dialog restoration stay in step.
 */
package com.DraleVik.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;

import com.DraleVik.config.GameConfig;
import com.DraleVik.common.ExitListener;
import com.DraleVik.common.ExtraDataInfo;
import com.DraleVik.common.IOnAdListener;
import com.DraleVik.common.IPaymentCallback;
import com.DraleVik.common.IRealNameCallback;
import com.DraleVik.common.IRealNameCallbackAdapter;
import com.DraleVik.common.IShareCallback;
import com.DraleVik.common.InitListener;
import com.DraleVik.common.JoyApplication;
import com.DraleVik.common.LoginListener;
import com.DraleVik.common.LoginMessageInfo;
import com.DraleVik.common.PaymentInfo;
import com.DraleVik.common.ShakeSensorEventListener;
import com.DraleVik.common.UserApiListenerInfo;
import com.DraleVik.device.ActivityStack;
import com.DraleVik.device.DialogHelper;
import com.DraleVik.device.EventReporter;
import com.DraleVik.device.AppMetaReader;
import com.DraleVik.device.MoreGameResourceCache;
import com.DraleVik.device.PaymentManager;
import com.DraleVik.device.PermissionHelper;
import com.DraleVik.device.ResourceHelper;
import com.DraleVik.device.ShakeDetector;
import com.DraleVik.device.ShareManager;
import com.DraleVik.device.LocalStore;
import com.DraleVik.device.ToastHelper;
import com.DraleVik.device.TopOnAdManager;
import com.DraleVik.device.hook.ActivityHook;
import com.DraleVik.device.polling.PollingManager;
import com.DraleVik.module.account.AccountVerifier;
import com.DraleVik.module.account.ExtraDataHandler;
import com.DraleVik.module.account.ModuleListener;
import com.DraleVik.module.account.VisitorVerifier;
import com.DraleVik.module.pay.PaymentStarter;
import com.DraleVik.module.login.LoginActivity;
import com.DraleVik.module.login.SwitchAccountActivity;
import com.DraleVik.module.point.PointTracker;
import com.DraleVik.module.user.fragment.account.BaseAccountActivity;
import com.DraleVik.module.user.fragment.account.MoreGameActivity;
import com.DraleVik.remote.config.ApiConfig;
import com.DraleVik.remote.net.callback.ApiCallbackWrapper;
import com.DraleVik.remote.net.api.ApiClient;
import com.DraleVik.remote.net.api.UrlSigner;
import com.DraleVik.remote.bean.LoginConfig;
import com.DraleVik.remote.bean.RemoteAccountInfo;
import com.DraleVik.remote.bean.UserInfo;
import com.DraleVik.remote.bean.VisitorConfig;
import com.DraleVik.user.LoginUser;
import com.DraleVik.user.OnLineUser;
import com.DraleVik.user.UserManager;
import com.DraleVik.wight.ExitDialog;
import com.taptap.sdk.TapTapSdk;

import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Main SDK class. Singleton that manages all SDK operations:
 * initialization, authentication, payment, sharing, and lifecycle.
 */
public class JoyGameSdk {
    /**
     * Created lazily by getInstance and stays null until the first call.
     */
    private static JoyGameSdk instance = null;

    /**
     * Bound to the main looper in the constructor, so messages posted here from any thread are
     * handled on the UI thread by MainHandler.
     */
    public Handler messageHandler;
    /**
     * Message codes carried in Message.what. Of these, the code in this class sends only
     * MSG_LOGIN_SUCCESS, with the LoginMessageInfo as obj.
     */
    public static final int MSG_NONE = 0;
    public static final int MSG_STATE_ONE = 1;
    public static final int MSG_LOGIN_SUCCESS = 2;
    public static final int MSG_STATE_THREE = 3;
    public static final int MSG_STATE_FOUR = 4;
    public static final int MSG_STATE_FIVE = 5;
    public static final int MSG_LOGOUT = 6;
    public static final int MSG_SHAKE = 7;
    public static final int MSG_STATE_EIGHT = 8;
    public static final int MSG_SHOW_TOAST = 1001;
    public static final int MSG_SHOW_DIALOG = 1002;

    /**
     * Instance-level listener that notifyInitSuccess calls. It is separate from the static
     * initListener that init and initDefault store.
     */
    private InitListener initCallback;
    /**
     * Replaced on each call to init or initDefault.
     */
    public static InitListener initListener;
    public static UserApiListenerInfo userApiListener;
    private EventReporter eventReporter;
    /**
     * One-shot flag. showWelcome clears it after adding the overlay, so each
     * setWelcomeEnabled(true) allows exactly one welcome screen.
     */
    private static boolean welcomeEnabled = false;
    /**
     * Last activity handed to init, login, pay and similar calls. The update, death-version, copy
     * and confirm dialogs shown after a login attach to it.
     */
    public Activity currentActivity;
    static LoginListener loginListener;
    /**
     * Set true only by onLoginResult. submitExtraData, getUid, onStop and the saved-account choice
     * in startLoginActivity read it.
     */
    public static boolean loggedIn = false;
    /**
     * These flags keep PollingManager.start from running twice for the same kind of polling.
     * stopPollings, onLoginResult and updateMonitorPolling clear them.
     */
    boolean visitorPollingActive;
    boolean monitorPollingActive;
    private PaymentManager paymentManager;
    IPaymentCallback paymentCallback;
    private ShareManager shareManager;
    private static SensorManager sensorManager;
    ExitDialog exitDialog;
    private ShakeSensorEventListener shakeListener;
    BaseAccountActivity accountActivity;
    /**
     * When true and no login has completed yet, login opens the saved-accounts screen instead of
     * the plain login screen, provided saved users exist.
     */
    boolean switchAccountAllowed;

    /**
     * Final so every ShakeDetector made in onCreate reports to the same callback.
     */
    private final ShakeDetector.ShakeCallback shakeCallback;

    /**
     * adManager is built on the first showAd and needs adListener to be set beforehand through
     * setAdListener.
     */
    IOnAdListener adListener = null;
    TopOnAdManager adManager = null;

    /**
     * Server login settings from setLoginConfig. While this is null, login goes straight to the
     * login screen.
     */
    private LoginConfig loginConfig = null;
    /**
     * loginMessage and loginResult are set together by onLoginResult. completeLogin does nothing
     * until both are present.
     */
    private LoginMessageInfo loginMessage = null;
    private UserInfo loginResult = null;

    /**
     * The adapter comes from verifyRealName and the callback from setRealNameCallback.
     * onRealNameVerified and onNotRealName notify both when they are present.
     */
    private IRealNameCallbackAdapter realNameAdapter = null;
    private IRealNameCallback realNameCallback = null;
    /**
     * realNameStatus is 0 after a verified result and 1 otherwise. realNameCode holds the code
     * last given to onRealNameVerified and is reset to -1 at each login result.
     */
    int realNameStatus = 1;
    private int realNameCode = 1;

    /**
     * Returns the singleton instance. Must be called from the main thread.
     */
    public static JoyGameSdk getInstance() {
        // Off the main thread this only prints a stack trace and carries on; no exception reaches
        // the caller.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            try {
                throw new Exception("The JoyGameSDK 必须在主线程调用");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Double-checked creation: the second null test inside the lock stops two threads that
        // both saw null from each building an instance.
        if (instance == null) {
            synchronized (JoyGameSdk.class) {
                if (instance == null) {
                    instance = new JoyGameSdk();
                }
            }
        }
        return instance;
    }

    /**
     * Each instance gets its own handler on the main looper and its own shake callback. The
     * polling flags start cleared.
     */
    public JoyGameSdk() {
        messageHandler = new MainHandler(this, Looper.getMainLooper());
        visitorPollingActive = false;
        monitorPollingActive = false;
        shakeCallback = new ShakeCallbackImpl(this);
    }

    /**
     * For each polling flag found set, calls PollingManager.stop once and clears the flag. Flags
     * already false cause no call.
     */
    final void stopPollings() {
        if (monitorPollingActive) {
            monitorPollingActive = false;
            PollingManager.stop();
        }
        if (visitorPollingActive) {
            visitorPollingActive = false;
            PollingManager.stop();
        }
    }

    /**
     * Requests the server config for the listed keys. The key list comes from ApiConfig and is
     * signed by UrlSigner against the base URL joined to the app key. The reply goes to
     * RemoteConfigCallback on the application context, with the activity kept for later use.
     */
    final void fetchRemoteConfig(Activity activity) {
        String configKeys = ApiConfig.getValues(activity.getApplicationContext(),
                "TapTapAppId", "TapTapLocal", "TapTapSite",
                "TapTapUpdateVersionCode", "TapTapUpdateWebsite", "TopOnDebug",
                "IndeConfig");
        final String query = UrlSigner.sign(configKeys,
                GameConfig.baseUrl + GameConfig.appKey);
        Subscription sub = ApiClient.getInstance().requestConfig(query,
                new ApiCallbackWrapper(false, activity.getApplicationContext(),
                        new RemoteConfigCallback(this, activity)));
        new CompositeSubscription().add(sub);
    }

    /**
     * Copies server values into GameConfig only for keys whose names appear in configKeys. A key
     * named there but absent from json makes getString throw JSONException to the caller.
     */
    private void applyRemoteConfig(String configKeys, JSONObject json) throws JSONException {
        if (configKeys.contains("DeathVersionCode")) {
            String deathVersion = json.getString("DeathVersionCode");
            if (!TextUtils.isEmpty(deathVersion)) {
                GameConfig.deathVersionCode = deathVersion;
            }
        }
        // With a Sha1 key present, notFormal ends up false only when the app's signing SHA-1
        // equals the server value, or one entry of its comma-separated list, ignoring case. The
        // result is stored both in GameConfig and in LocalStore. Example: server "AB,cd" and local
        // "CD" match on the second entry, so notFormal becomes false.
        if (configKeys.contains("Sha1")) {
            if (configKeys.contains("Sha1Slat")) {
                String salt = json.getString("Sha1Slat");
                if (!TextUtils.isEmpty(salt)) {
                    GameConfig.sha1Salt = salt;
                }
            }
            String sha1 = json.getString("Sha1").trim();
            // An empty Sha1 value leaves both the GameConfig flag and the stored flag as they
            // were.
            if (!TextUtils.isEmpty(sha1)) {
                String localSha1 = AppMetaReader.getSignatureSha1(JoyApplication.getAppContext());
                if (sha1.contains(",")) {
                    String[] sha1List = sha1.split(",");
                    boolean match = false;
                    for (String s : sha1List) {
                        if (localSha1.equalsIgnoreCase(s)) {
                            match = true;
                            break;
                        }
                    }
                    if (match) {
                        GameConfig.notFormal = false;
                        LocalStore.putValue(JoyApplication.getAppContext(), "notFormal", false);
                    } else {
                        GameConfig.notFormal = true;
                        LocalStore.putValue(JoyApplication.getAppContext(), "notFormal", true);
                    }
                } else if (sha1.equalsIgnoreCase(localSha1)) {
                    GameConfig.notFormal = false;
                    LocalStore.putValue(JoyApplication.getAppContext(), "notFormal", false);
                } else {
                    GameConfig.notFormal = true;
                    LocalStore.putValue(JoyApplication.getAppContext(), "notFormal", true);
                }
            }
        } else {
            // Without a Sha1 key, the stored flag is reset to false while GameConfig.notFormal is
            // not touched.
            LocalStore.putValue(JoyApplication.getAppContext(), "notFormal", false);
        }
    }

    /**
     * Offers an update dialog only when GameConfig.latestVersion is set and ranks above the
     * installed version number. Whether TapTap is installed is passed on to UpdateCallback.
     */
    public void checkAppUpdate(Activity activity) {
        if (activity == null) {
            return;
        }
        if (TextUtils.isEmpty(GameConfig.latestVersion)) {
            Log.i("checkAppUpdate", " have no update now !!");
            return;
        }
        // Versions compare part by part as integers, so "1.10" ranks above "1.9" and "1.9.3"
        // above "1.9". A part that is not a number still throws NumberFormatException.
        String currentVersion = String.valueOf(AppMetaReader.getVersionNumber(activity.getApplicationContext()));
        if (compareVersions(GameConfig.latestVersion, currentVersion) <= 0) {
            Log.i("checkAppUpdate", " thia app is lasted version !!");
            return;
        }
        // getPackageInfo throws NameNotFoundException when the package is absent. In that case
        // hasTapTap stays false and the dialog still shows.
        boolean hasTapTap = false;
        try {
            PackageManager pm = activity.getApplicationContext().getPackageManager();
            if (pm.getPackageInfo("com.taptap", 0) != null) {
                hasTapTap = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            Log.w("joy-TapTap", "手机检测没有TapTap应用，无影响！");
        }
        DialogHelper.showChoice(activity, "全新版本已发布，请更新后进入游戏",
                new UpdateCallback(this, hasTapTap, activity), "确定", "取消", false);
    }

    /**
     * Compares dotted versions part by part as integers; a missing part counts as 0.
     */
    private static int compareVersions(String first, String second) {
        String[] firstParts = first.trim().split("\\.");
        String[] secondParts = second.trim().split("\\.");
        // The loop runs to the longer length, padding with 0. Example: comparing "2.0" with "2"
        // gives 2 against 2, then 0 against 0, so the result is 0 and the two count as equal.
        for (int i = 0; i < Math.max(firstParts.length, secondParts.length); i++) {
            // Each part is trimmed before parsing, so "1. 2" reads as 1 and 2. An empty part, as
            // in "1..2", throws NumberFormatException.
            int a = i < firstParts.length ? Integer.parseInt(firstParts[i].trim()) : 0;
            int b = i < secondParts.length ? Integer.parseInt(secondParts[i].trim()) : 0;
            if (a != b) {
                return a < b ? -1 : 1;
            }
        }
        return 0;
    }

    /**
     * Puts an installed version at or below deathVersionCode behind an update dialog. Otherwise,
     * or when no death version is set, it goes on to the copy check. Both values are parsed as
     * Float, so they compare as decimal numbers: "1.10" reads as 1.1. A value that is not a number
     * throws NumberFormatException.
     */
    private void checkDeathVersion(Activity activity) {
        if (activity == null) {
            return;
        }
        if (TextUtils.isEmpty(GameConfig.deathVersionCode)) {
            Log.i("checkDeathVersionSha1", " have no update now !!");
            checkIllegalCopy();
            return;
        }
        Float currentVersion = Float.valueOf(AppMetaReader.getVersionNumber(activity.getApplicationContext()));
        Float deathVersion = Float.valueOf(GameConfig.deathVersionCode);
        // Equal versions fall through to the dialog. With both at 2.0, the test 2.0 < 2.0 is
        // false, so the prompt shows.
        if (deathVersion < currentVersion) {
            Log.i("checkDeathVersionSha1", " thia app is lasted version !!");
            checkIllegalCopy();
            return;
        }
        DialogHelper.showChoice(activity, "请更新至官方最新版本",
                new DeathVersionCallback(this, activity), "确定", "取消", false);
    }

    /**
     * Either source is enough to show the dialog. A flag stored in an earlier run therefore takes
     * effect even before any new config has set GameConfig.notFormal.
     */
    private void checkIllegalCopy() {
        boolean notFormal = LocalStore.getBoolean(JoyApplication.getAppContext(), "notFormal", false);
        if (GameConfig.notFormal || notFormal) {
            DialogHelper.showMessage(this.currentActivity,
                    "检测到游戏被非法盗用，请重新下载正版",
                    new IllegalCopyCallback(this), "确定", false);
        }
    }

    /**
     * Ends the app outright. Activities on ActivityStack are finished first, then the process
     * kills itself.
     */
    final void exitApp() {
        ActivityStack.finishAll();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    /**
     * obtainMessage reuses pooled Message objects. The handler runs the message on the main thread
     * after any messages already queued.
     */
    public void sendMessage(int type) {
        Message msg = messageHandler.obtainMessage();
        msg.what = type;
        messageHandler.sendMessage(msg);
    }

    public void sendMessageWithObj(int type, Object obj) {
        Message msg = messageHandler.obtainMessage();
        msg.what = type;
        msg.obj = obj;
        messageHandler.sendMessage(msg);
    }

    /**
     * delay is in milliseconds from now.
     */
    public void sendDelayedMessage(int type, Object obj, int delay) {
        Message msg = messageHandler.obtainMessage();
        msg.what = type;
        msg.obj = obj;
        messageHandler.sendMessageDelayed(msg, delay);
    }

    /**
     * Casts context to Activity, so an application context throws ClassCastException here. When
     * offline, a retry dialog keeps all arguments in NetworkRetryCallback. When online, the
     * permission check runs and ModuleListener.proceed continues setup with the channel tag and
     * code.
     */
    public void init(Context context, String channelTag, String channelCode, InitListener listener) {
        this.currentActivity = (Activity) context;
        initListener = listener;
        if (!AppMetaReader.isNetworkAvailable(context.getApplicationContext())) {
            DialogHelper.showRetryDialog(this.currentActivity,
                    "无法连接到网络，请检查网络设置",
                    new NetworkRetryCallback(this, context, channelTag, channelCode, listener),
                    "设置", "重试", false, false);
        } else {
            checkPhonePermission(new ModuleListener(context, channelTag, channelCode));
        }
    }

    /**
     * Calls proceed at once unless three things hold: permissions are required, not all of them
     * are held, and READ_PHONE_STATE in particular is missing. Only then is that permission
     * requested, and PermissionRequestCallback takes over the listener.
     */
    private void checkPhonePermission(ModuleListener moduleListener) {
        if (PermissionHelper.isRequired(this.currentActivity)) {
            if (!PermissionHelper.hasAllPermissions(this.currentActivity)) {
                String phonePerm = "android.permission.READ_PHONE_STATE";
                if (!PermissionHelper.isGranted(this.currentActivity, phonePerm)) {
                    PermissionHelper.request(this.currentActivity, phonePerm,
                            new PermissionRequestCallback(this, moduleListener));
                } else {
                    moduleListener.proceed();
                }
            } else {
                moduleListener.proceed();
            }
        } else {
            moduleListener.proceed();
        }
    }

    /**
     * Follows the same path as init but skips the network check. It uses GameConfig.appId and
     * appKey in place of a channel tag and code.
     */
    public void initDefault(Context context, InitListener listener) {
        this.currentActivity = (Activity) context;
        initListener = listener;
        checkPhonePermission(new ModuleListener(context, GameConfig.appId, GameConfig.appKey));
    }

    /**
     * Does nothing until setInitListener has stored a listener. setInitListener ignores null, so a
     * listener, once set, cannot be cleared.
     */
    public void notifyInitSuccess(String message) {
        if (this.initCallback != null) {
            this.initCallback.initSuccess(message);
        }
    }

    public void setInitListener(InitListener listener) {
        if (listener != null) {
            this.initCallback = listener;
        }
    }

    public void login(Activity activity, LoginListener listener) {
        loginWithConfig(activity, listener);
    }

    /**
     * Chooses the screen to open. SwitchAccountActivity opens on its saved-accounts page (showPage
     * 1) when no login has completed, switching is allowed and LocalStore holds at least one saved
     * user. LoginActivity opens in every other case. overridePendingTransition(0, 0) removes the
     * opening animation. Any exception here is only printed.
     */
    private void startLoginActivity(Activity activity, LoginListener listener) {
        try {
            currentActivity = activity;
            loginListener = listener;
            Intent loginIntent;

            if (!loggedIn && switchAccountAllowed) {
                List<LoginUser> users = LocalStore.getLoginUsers();
                if (users != null && users.size() > 0) {
                    loginIntent = new Intent(activity, SwitchAccountActivity.class);
                    loginIntent.putExtra("showPage", 1);
                } else {
                    loginIntent = new Intent(activity, LoginActivity.class);
                }
            } else {
                loginIntent = new Intent(activity, LoginActivity.class);
            }
            activity.startActivity(loginIntent);
            activity.overridePendingTransition(0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Routes by account mode. A null config opens the login screen, and an empty mode or "0" tries
     * visitor login. Any other mode, for example "1", runs AccountVerifier, and the flow continues
     * in AccountVerifyCallback.
     */
    private void loginWithConfig(Activity activity, LoginListener listener) {
        if (this.loginConfig == null) {
            startLoginActivity(activity, listener);
            return;
        }

        RemoteAccountInfo accountInfo = loginConfig.getAccountInfo();
        String loginMode = accountInfo.getMode();
        if (!TextUtils.isEmpty(loginMode)) {
            if (loginMode.equals("0")) {
                loginVisitor(activity, listener);
            } else {
                new AccountVerifier(activity).verify(accountInfo,
                        new AccountVerifyCallback(this, activity, listener));
            }
        } else {
            loginVisitor(activity, listener);
        }
    }

    /**
     * Precondition: loginConfig is non-null, as loginWithConfig checks before calling. Visitor
     * verification runs only when a visitor config exists with state 0; otherwise the login screen
     * opens.
     */
    final void loginVisitor(Activity activity, LoginListener listener) {
        VisitorConfig visitorConfig = loginConfig.getVisitorConfig();
        if (visitorConfig != null && visitorConfig.getState() == 0) {
            new VisitorVerifier(activity).verify(visitorConfig.getVisitorId(),
                    new VisitorVerifyCallback(this, activity, listener));
        } else {
            startLoginActivity(activity, listener);
        }
    }

    public void setLoginConfig(LoginConfig config) {
        this.loginConfig = config;
    }

    public void setAccountActivity(BaseAccountActivity activity) {
        accountActivity = activity;
    }

    /**
     * Payment starts only when checkPaymentParams reports nothing missing. A null PaymentInfo
     * shows a toast instead, and missing fields show a dialog that lists them.
     */
    public void pay(Activity activity, PaymentInfo paymentInfo) {
        currentActivity = activity;
        if (paymentInfo == null) {
            ToastHelper.showOnUiThread(activity, "充值接口 PaymentInfo 对象不能为null ");
        } else if (!checkPaymentParams(activity, paymentInfo)) {
            new PaymentStarter(activity).start(activity, paymentInfo);
        }
    }

    /**
     * Returns true when any field is missing, so the caller treats true as failure. Every field is
     * checked rather than stopping at the first gap, so one dialog lists them all. For example,
     * empty RoleId and Vip give two lines before the closing request to retry.
     */
    private boolean checkPaymentParams(Activity activity, PaymentInfo paymentInfo) {
        boolean hasMissing = false;
        StringBuffer sb = new StringBuffer();
        sb.append("充值接口参数缺失:\n ");
        if (TextUtils.isEmpty(paymentInfo.getUserCode())) {
            sb.append("请传入用户编号(UserCode)");
            sb.append("\n");
            hasMissing = true;
        }
        if (TextUtils.isEmpty(paymentInfo.getRoleId())) {
            sb.append("请传入角色id(RoleId)");
            sb.append("\n");
            hasMissing = true;
        }
        if (TextUtils.isEmpty(paymentInfo.getRoleName())) {
            sb.append("请传入角色名(RoleName)");
            sb.append("\n");
            hasMissing = true;
        }
        if (TextUtils.isEmpty(paymentInfo.getServerId())) {
            sb.append("请传入区服id(ServerId)");
            sb.append("\n");
            hasMissing = true;
        }
        if (TextUtils.isEmpty(paymentInfo.getServerName())) {
            sb.append("请传入区服名称(ServerName)");
            sb.append("\n");
            hasMissing = true;
        }
        if (TextUtils.isEmpty(paymentInfo.getLevel())) {
            sb.append("请传入角色等级(Level),无则传入默认值 0");
            sb.append("\n");
            hasMissing = true;
        }
        if (TextUtils.isEmpty(paymentInfo.getVip())) {
            sb.append("请传入vip等级(Vip),无则传入默认值 0");
            sb.append("\n");
            hasMissing = true;
        }
        if (TextUtils.isEmpty(paymentInfo.getCurrency())) {
            sb.append("请传入元宝余额(Currency),无则传入默认值 0");
            sb.append("\n");
            hasMissing = true;
        }
        if (TextUtils.isEmpty(paymentInfo.getBalance())) {
            sb.append("请传入游戏币余额(Balance),无则传入默认值 0");
            sb.append("\n");
            hasMissing = true;
        }
        if (hasMissing && !TextUtils.isEmpty(sb.toString())) {
            sb.append("请补全参数后重试");
            DialogHelper.showMessage(activity, sb.toString(), null, "确定");
        }
        return hasMissing;
    }

    /**
     * Flushes tracked points only while no SDK dialog is showing. The exit dialog is always built
     * with the JoyGame_Dialog_theme style, but it is shown only if the activity is non-null and
     * not finishing. The button outcome goes to ExitCallback and dismissal goes to
     * DismissListener.
     */
    public void exit(Activity activity, ExitListener listener) {
        if (!DialogHelper.dialogShowing) {
            PointTracker.getInstance().flush();
        }
        exitDialog = new ExitDialog(activity,
                ResourceHelper.getId(activity, "JoyGame_Dialog_theme", "style"),
                new ExitCallback(this, activity, listener));
        exitDialog.setOnDismissListener(new DismissListener(this));
        if (activity != null && !activity.isFinishing()) {
            exitDialog.show();
        }
    }

    public void setUserApiListener(UserApiListenerInfo listener) {
        userApiListener = listener;
    }

    /**
     * Before login, or with a null activity, the call is ignored without any message. Only the
     * scenes enterServer, createRole and levelUp must pass checkExtraDataParams; any other
     * non-empty scene skips validation. An empty Power is replaced by "0" before the data goes to
     * ExtraDataHandler.
     */
    public void submitExtraData(Activity activity, ExtraDataInfo extraDataInfo) {
        if (activity == null) {
            return;
        }
        if (extraDataInfo == null) {
            ToastHelper.showOnUiThread(activity, "玩家信息接口 ExtraDataInfo 对象不能为null ");
            return;
        }
        if (!loggedIn) {
            return;
        }

        if (TextUtils.isEmpty(extraDataInfo.getScene_Id())) {
            DialogHelper.showMessage(activity, "玩家信息接口未传入 scene_id，请确保传入正确的场景。", null, "确定");
        } else {
            boolean needValidate = false;
            String sceneId = extraDataInfo.getScene_Id();
            if (sceneId.equals("enterServer") || sceneId.equals("createRole") || sceneId.equals("levelUp")) {
                needValidate = true;
            }
            if (!needValidate || !checkExtraDataParams(activity, extraDataInfo)) {
                if (TextUtils.isEmpty(extraDataInfo.getPower())) {
                    extraDataInfo.setPower("0");
                }
                new ExtraDataHandler().handle(activity, extraDataInfo);
                // Online role info is saved only for enterServer and only when
                // GameConfig.onlineSaveLevel is above zero. The user name comes from UserManager.
                if (extraDataInfo.getScene_Id().equals("enterServer")
                        && GameConfig.onlineSaveLevel > 0) {
                    OnLineUser.getInstance().setContext(activity);
                    OnLineUser.getInstance().saveOnLineRoleInfo(
                            extraDataInfo.getServerId(),
                            extraDataInfo.getServerName(),
                            extraDataInfo.getRoleId(),
                            extraDataInfo.getRoleName(),
                            UserManager.getInstance().getUser().getUserName());
                }
            }
        }
    }

    /**
     * Uses the same pattern as checkPaymentParams plus a Scene_Id check. A return of true means at
     * least one field is missing and a dialog listing them was shown.
     */
    private boolean checkExtraDataParams(Activity activity, ExtraDataInfo extraDataInfo) {
        boolean hasMissing = false;
        StringBuffer sb = new StringBuffer();
        sb.append("玩家信息接口参数缺失:\n");
        if (TextUtils.isEmpty(extraDataInfo.getUserCode())) {
            sb.append("请传入用户编号(UserCode)");
            sb.append("\n");
            hasMissing = true;
        }
        if (TextUtils.isEmpty(extraDataInfo.getScene_Id())) {
            sb.append("请传入场景id(Scene_Id)");
            sb.append("\n");
            hasMissing = true;
        }
        if (TextUtils.isEmpty(extraDataInfo.getRoleId())) {
            sb.append("请传入角色id(RoleId)");
            sb.append("\n");
            hasMissing = true;
        }
        if (TextUtils.isEmpty(extraDataInfo.getRoleName())) {
            sb.append("请传入角色名(RoleName)");
            sb.append("\n");
            hasMissing = true;
        }
        if (TextUtils.isEmpty(extraDataInfo.getServerId())) {
            sb.append("请传入区服id(ServerId)");
            sb.append("\n");
            hasMissing = true;
        }
        if (TextUtils.isEmpty(extraDataInfo.getServerName())) {
            sb.append("请传入区服名称(ServerName)");
            sb.append("\n");
            hasMissing = true;
        }
        if (TextUtils.isEmpty(extraDataInfo.getLevel())) {
            sb.append("请传入角色等级(Level),无则传入默认值 0");
            sb.append("\n");
            hasMissing = true;
        }
        if (TextUtils.isEmpty(extraDataInfo.getVip())) {
            sb.append("请传入vip等级(Vip),无则传入默认值 0");
            sb.append("\n");
            hasMissing = true;
        }
        if (TextUtils.isEmpty(extraDataInfo.getCurrency())) {
            sb.append("请传入元宝余额(Currency),无则传入默认值 0");
            sb.append("\n");
            hasMissing = true;
        }
        if (TextUtils.isEmpty(extraDataInfo.getBalance())) {
            sb.append("请传入游戏币余额(Balance),无则传入默认值 0");
            sb.append("\n");
            hasMissing = true;
        }
        if (hasMissing && !TextUtils.isEmpty(sb.toString())) {
            sb.append("请补全参数后重试");
            DialogHelper.showMessage(activity, sb.toString(), null, "确定");
        }
        return hasMissing;
    }

    public void resetOnlineSave() {
        OnLineUser.getInstance().resetAlreadySave();
    }

    public void setWelcomeEnabled(boolean enable) {
        welcomeEnabled = enable;
    }

    /**
     * Lays the joy_welcome layout over the decor view. The AlphaAnimation runs from 1.0 to 1.0, so
     * it changes nothing on screen and acts only as a three-second timer whose listener receives
     * both views. Tapping the overlay goes to WelcomeClickListener.
     */
    public void showWelcome(Activity activity) {
        if (!welcomeEnabled) {
            return;
        }
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        ViewGroup welcomeView = (ViewGroup) activity.getLayoutInflater()
                .inflate(ResourceHelper.getId(activity, "joy_welcome", "layout"), null);
        decorView.addView(welcomeView);
        welcomeView.setOnClickListener(new WelcomeClickListener(this));

        AlphaAnimation anim = new AlphaAnimation(1.0f, 1.0f);
        anim.setDuration(3000);
        anim.setAnimationListener(new WelcomeAnimationListener(this, welcomeView, decorView));
        welcomeView.startAnimation(anim);
        welcomeEnabled = false;
    }

    public String getAgent(Activity activity) {
        return AppMetaReader.getMetaData(activity, "joyAgent");
    }

    /**
     * A null or empty key returns "" without a lookup.
     */
    public String getConfigValue(Context context, String key) {
        return TextUtils.isEmpty(key) ? "" : AppMetaReader.getMetaData(context, key);
    }

    public String getSdkVersion() {
        // Falls back to "5.5" when joySdkVersion is absent or empty.
        String version = AppMetaReader.getMetaData(JoyApplication.getAppContext(), "joySdkVersion");
        return TextUtils.isEmpty(version) ? "5.5" : version;
    }

    /**
     * Reads the user held by UserManager, which is separate from the static loggedIn flag that the
     * other methods here test.
     */
    public boolean isLogin() {
        return UserManager.getInstance().getUser().isLogin();
    }

    private void ignoreMessage(String msg) {
    }

    /**
     * Applies a server login result. It runs the update and death-version checks, resets real-name
     * and polling state, and copies each server flag into GameConfig, where 0 means enabled or
     * verified and any other value means the opposite. It then saves the user, starts point
     * tracking and builds the LoginMessageInfo. A null result changes nothing.
     */
    private void onLoginResult(UserInfo userInfo) {
        if (userInfo == null) {
            return;
        }
        checkAppUpdate(this.currentActivity);
        checkDeathVersion(this.currentActivity);
        // A realNameCode of -1 marks that no verified code has been given for this login yet.
        this.realNameStatus = 1;
        this.realNameCode = -1;
        visitorPollingActive = false;
        monitorPollingActive = false;

        if (userInfo.getAuthFlag() == 0) {
            GameConfig.realNameVerified = true;
        } else {
            GameConfig.realNameVerified = false;
        }
        if (userInfo.getAccountFlag() == 0) {
            GameConfig.accountEnabled = true;
        } else {
            GameConfig.accountEnabled = false;
        }
        if (userInfo.getRealNameFlag() == 0) {
            GameConfig.realNameEnabled = true;
            // monitorInterval is copied only when real-name checks are on; otherwise it keeps its
            // earlier value.
            GameConfig.monitorInterval = userInfo.getMonitorInterval();
        } else {
            GameConfig.realNameEnabled = false;
        }
        // The display name falls back to the account when the nickname is empty. The same rule
        // sets the LoginMessageInfo user name below.
        if (!TextUtils.isEmpty(userInfo.getNickName())) {
            UserManager.getInstance().saveUser(userInfo.getNickName(), userInfo.getUserId(), userInfo.getUserCode());
        } else {
            UserManager.getInstance().saveUser(userInfo.getAccount(), userInfo.getUserId(), userInfo.getUserCode());
        }
        GameConfig.userName = userInfo.getAccount();
        GameConfig.userCode = userInfo.getUserCode();
        GameConfig.userId = userInfo.getUserId();
        GameConfig.sessionToken = userInfo.getSessionToken();
        PointTracker.getInstance().start(this.currentActivity);

        LoginMessageInfo msgInfo = new LoginMessageInfo();
        msgInfo.setUserCode(userInfo.getUserCode());
        if (TextUtils.isEmpty(userInfo.getNickName())) {
            msgInfo.setUserName(userInfo.getAccount());
        } else {
            msgInfo.setUserName(userInfo.getNickName());
        }
        msgInfo.setLoginToken(userInfo.getLoginToken());
        this.loginMessage = msgInfo;
        this.loginResult = userInfo;
        loggedIn = true;
        GameConfig.loginPending = false;

        if (userInfo.getLoginFlag() == 0) {
            GameConfig.loginEnabled = true;
        } else {
            GameConfig.loginEnabled = false;
        }
        // The outcome depends on three flags. A non-zero loginFlag gives completeLogin(true, 0),
        // and a verified user gives completeLogin(true, server code). An unverified user with an
        // activity gets a dialog, with a cancel button when visitorFlag is "1". An unverified user
        // without an activity gives completeLogin(false, 1).
        if (GameConfig.loginEnabled) {
            if (!GameConfig.realNameVerified) {
                // The flag is compared with equals, so a null visitorFlag throws
                // NullPointerException.
                if (!userInfo.getVisitorFlag().equals("1")) {
                    GameConfig.visitorLogin = false;
                } else {
                    GameConfig.visitorLogin = true;
                }
                if (this.currentActivity != null) {
                    if (GameConfig.visitorLogin) {
                        showConfirmDialog(GameConfig.confirmMessage, true);
                    } else {
                        showConfirmDialog(GameConfig.warningMessage, false);
                    }
                } else {
                    completeLogin(false, 1);
                }
            } else {
                completeLogin(true, userInfo.getRealNameCode());
            }
        } else {
            completeLogin(true, 0);
        }
    }

    /**
     * Guarding on both saved objects makes this a no-op until onLoginResult has run. Past the
     * guard, the register event is reported on every call, and the reporter is created the first
     * time it is needed.
     */
    public void completeLogin(boolean realNameVerified, int realNameCode) {
        if (this.loginMessage == null || this.loginResult == null) {
            return;
        }
        // The login result goes to the game through the main-thread handler as
        // MSG_LOGIN_SUCCESS, not by a direct call. The real-name callbacks below may therefore run
        // first.
        sendMessageWithObj(MSG_LOGIN_SUCCESS, this.loginMessage);
        if (this.eventReporter == null) {
            this.eventReporter = new EventReporter();
        }
        this.eventReporter.reportRegister(this.loginResult);
        if (realNameVerified) {
            onRealNameVerified(realNameCode);
        } else {
            onNotRealName();
        }
    }

    /**
     * An unverified user gets BaseAccountActivity with showingType 9, and notAllowClose is true
     * when login control is on. A verified user gets the adapter called at once with the stored
     * code. The adapter is also kept, so later results from onRealNameVerified or onNotRealName
     * reach it.
     */
    public void verifyRealName(Activity activity, IRealNameCallbackAdapter callbackAdapter) {
        this.realNameAdapter = callbackAdapter;
        if (!GameConfig.realNameVerified) {
            Intent intent = new Intent(activity, BaseAccountActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("showingType", 9);
            if (GameConfig.loginEnabled) {
                intent.putExtra("notAllowClose", true);
            } else {
                intent.putExtra("notAllowClose", false);
            }
            activity.startActivity(intent);
        } else if (this.realNameAdapter != null) {
            this.realNameAdapter.realName(UserManager.getInstance().getUser().getUid(), this.realNameCode);
        }
    }

    /**
     * Replaces any earlier callback. Passing null stops notifications to this slot.
     */
    public void setRealNameCallback(Activity activity, IRealNameCallback callback) {
        this.realNameCallback = callback;
    }

    /**
     * The visitor case offers confirm and cancel through ConfirmCallback. The other case offers a
     * single confirm button through NotifyCallback. Both use currentActivity.
     */
    private void showConfirmDialog(String message, boolean showCancel) {
        if (showCancel) {
            DialogHelper.showMessage(this.currentActivity, message,
                    new ConfirmCallback(this), "确定", "取消", false);
        } else {
            DialogHelper.showMessage(this.currentActivity, message,
                    new NotifyCallback(this), "确定", false);
        }
    }

    /**
     * Does nothing when no activity is known. Otherwise the toast runs on that activity's UI
     * thread, so callers on any thread may use it.
     */
    public void showToast(String message) {
        if (this.currentActivity != null) {
            this.currentActivity.runOnUiThread(new ToastRunnable(this, message));
        }
    }

    public void setRealNameStatus(int status) {
        this.realNameStatus = status;
    }

    public int getRealNameStatus() {
        return this.realNameStatus;
    }

    public void setRealNameCode(int code) {
        this.realNameCode = code;
    }

    public int getRealNameCode() {
        return this.realNameCode;
    }

    /**
     * Status 1 means not verified. Both listeners get the uid before visitor polling is
     * considered.
     */
    public void onNotRealName() {
        this.realNameStatus = 1;
        if (this.realNameCallback != null) {
            this.realNameCallback.notRealName(UserManager.getInstance().getUser().getUid());
        }
        if (this.realNameAdapter != null) {
            this.realNameAdapter.notRealName(UserManager.getInstance().getUser().getUid());
        }
        startVisitorPolling();
    }

    /**
     * Starts only when four things hold: a positive polling interval, login control on, a visitor
     * login and no visitor polling already running. With an interval of 0, for example, nothing
     * starts.
     */
    private void startVisitorPolling() {
        if (GameConfig.pollingInterval > 0 && GameConfig.loginEnabled &&
                GameConfig.visitorLogin && !this.visitorPollingActive) {
            Log.i("polling ....", "callVisitorPolling ");
            PollingManager.start(GameConfig.pollingInterval);
            this.visitorPollingActive = true;
        }
    }

    /**
     * The stored code is set before the callback runs, polling is adjusted next, and the adapter
     * is told last. A getRealNameCode call made from either listener therefore already returns the
     * new code.
     */
    public void onRealNameVerified(int realNameCode) {
        this.realNameStatus = 0;
        this.realNameCode = realNameCode;
        if (this.realNameCallback != null) {
            this.realNameCallback.realName(
                    UserManager.getInstance().getUser().getUid(), realNameCode);
        }
        updateMonitorPolling(realNameCode);
        if (this.realNameAdapter != null) {
            this.realNameAdapter.realName(
                    UserManager.getInstance().getUser().getUid(), this.realNameCode);
        }
    }

    /**
     * Swaps visitor polling for monitor polling according to the code. Past the guard, visitor
     * polling is always stopped first. Code 0 then stops monitor polling, and code 1 starts it
     * once at GameConfig.pollingInterval. Any other code, such as 2, leaves monitor polling as it
     * is.
     */
    private void updateMonitorPolling(int realNameCode) {
        if (GameConfig.pollingInterval <= 0 || !GameConfig.loginEnabled) {
            return;
        }
        Log.i("polling ....", "callValidMonitorPolling: " + realNameCode);
        if (this.visitorPollingActive) {
            PollingManager.stop();
            this.visitorPollingActive = false;
        }
        switch (realNameCode) {
            case 0:
                if (this.monitorPollingActive) {
                    PollingManager.stop();
                    this.monitorPollingActive = false;
                }
                break;
            case 1:
                if (!this.monitorPollingActive) {
                    PollingManager.start(GameConfig.pollingInterval);
                    this.monitorPollingActive = true;
                }
                break;
        }
    }

    /**
     * Hooks activities, then registers the shake listener on the accelerometer at UI rate. A
     * ShakeDetector feeding shakeCallback is started only when the sensor permission is held. Each
     * step has its own try, so a failure in one does not skip the other. onResume and onPause use
     * the static sensorManager set here, so onCreate must run first; otherwise their sensor calls
     * throw and are caught.
     */
    public void onCreate(Activity activity) {
        ActivityHook.init(activity);
        try {
            sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
            shakeListener = new ShakeSensorEventListener();
            sensorManager.registerListener(shakeListener,
                    sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                    SensorManager.SENSOR_DELAY_UI);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (PermissionHelper.hasSensorPermission(activity)) {
                ShakeDetector shakeDetector = new ShakeDetector(this.shakeCallback);
                shakeDetector.start(activity.getBaseContext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onStart(Activity activity) {
    }

    /**
     * Same sequence as onRestart: flush points, then restore dialogs before dismissing them. Then
     * the shake listener is registered again.
     */
    public void onResume(Activity activity) {
        try {
            if (!DialogHelper.dialogShowing) {
                PointTracker.getInstance().flush();
            }
            DialogHelper.restoreDialogs();
            DialogHelper.dismissDialogs();
            // Registers the shake listener again after onPause unregistered it.
            sensorManager.registerListener(shakeListener,
                    sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                    SensorManager.SENSOR_DELAY_UI);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops point tracking for this activity and unregisters the shake listener, which onResume
     * registers again.
     */
    public void onPause(Activity activity) {
        try {
            PointTracker.getInstance().stop(activity);
            sensorManager.unregisterListener(this.shakeListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops all point tracking, but only after a login has completed.
     */
    public void onStop(Activity activity) {
        try {
            if (loggedIn) {
                PointTracker.getInstance().stopAll();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flush-restore-dismiss sequence as onResume, without touching the sensor.
     */
    public void onRestart(Activity activity) {
        try {
            if (!DialogHelper.dialogShowing) {
                PointTracker.getInstance().flush();
            }
            DialogHelper.restoreDialogs();
            DialogHelper.dismissDialogs();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onBackPressed(Activity activity) {
    }

    public void onNewIntent(Intent intent) {
    }

    /**
     * The share manager is created on demand, so a result that arrives before any share call still
     * reaches it. Exceptions are only printed.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        try {
            if (this.shareManager == null) {
                this.shareManager = new ShareManager();
            }
            this.shareManager.handleResult(activity, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onWindowFocusChanged(boolean hasFocus) {
    }

    public void setMusicEnabled(boolean enable) {
        GameConfig.musicEnabled = enable;
    }

    public void setSwitchAccountAllowed(boolean allowed) {
        switchAccountAllowed = allowed;
    }

    /**
     * Stores the listener for later showAd calls and passes it at once to a manager that already
     * exists.
     */
    public void setAdListener(Activity activity, IOnAdListener listener) {
        this.adListener = listener;
        if (this.adManager != null) {
            this.adManager.setAdListener(this.adListener);
        }
    }

    /**
     * The ad manager is created on first use and needs a listener. Without one, the call shows a
     * toast and returns.
     */
    public void showAd(Activity activity, String placementId, IOnAdListener.Ad_Type adType) {
        if (this.adManager == null) {
            if (this.adListener == null) {
                ToastHelper.showOnUiThread(activity, "还未调用广告初始化，请重启游戏后再试");
                return;
            }
            this.adManager = new TopOnAdManager(activity, this.adListener);
        }
        switch (adType) {
            case Ad_Type_Banner:
                this.adManager.playBannerAd(activity, placementId);
                break;
            case Ad_Type_Insert:
                this.adManager.playInsertAd(activity, placementId);
                break;
            case Ad_Type_Inspire:
                this.adManager.playInspireAd(activity, placementId);
                break;
        }
    }

    /**
     * Creates the manager once and runs init on every call.
     */
    public void initPaymentManager() {
        if (this.paymentManager == null) {
            this.paymentManager = new PaymentManager();
        }
        this.paymentManager.init();
    }

    /**
     * Also creates the manager if it is missing, but does not call init on it.
     */
    public void setPaymentCallback(IPaymentCallback callback) {
        if (this.paymentManager == null) {
            this.paymentManager = new PaymentManager();
        }
        this.paymentCallback = callback;
    }

    /**
     * Delivers the order number through PaymentResultRunnable on the UI thread of currentActivity.
     * Nothing happens unless both an activity and a callback are set.
     */
    public void notifyPayResult(String orderNo) {
        if (this.currentActivity != null && this.paymentCallback != null) {
            this.currentActivity.runOnUiThread(new PaymentResultRunnable(this, orderNo));
        }
    }

    public void share(Activity activity, IShareCallback callback) {
        if (this.shareManager == null) {
            this.shareManager = new ShareManager();
        }
        this.shareManager.share(activity, callback);
    }

    public void openShare(Activity activity) {
        if (this.shareManager == null) {
            this.shareManager = new ShareManager();
        }
        this.shareManager.open(activity);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        PermissionHelper.handleResult(activity, requestCode, permissions, grantResults);
    }

    /**
     * Cache state 1 opens the game list, and 0 means the list is still loading. Any other value
     * reports that there are no more games.
     */
    public void openMoreGames(Activity activity) {
        int state = MoreGameResourceCache.getInstance(activity).resourcesCacheState();
        if (state == 1) {
            activity.startActivity(new Intent(activity, MoreGameActivity.class));
        } else if (state == 0) {
            ToastHelper.showOnUiThread(activity, "更多游戏加载中，请稍后再试。");
        } else {
            ToastHelper.showOnUiThread(activity, "暂无更多游戏");
        }
    }

    /**
     * GameConfig.localeSetting, when set, overrides the locale argument. "US" selects Locale.US,
     * and anything else selects Locale.CHINA. Site works the same way with "io" or "cn". The one
     * exception: with no site setting and an empty site argument, config.site is left as the
     * TapTap config default.
     */
    public void openForum(Activity activity, String locale, String site) {
        TapTapSdk.Config config = new TapTapSdk.Config();
        if (JoyApplication.isPortraitOrientation()) {
            config.orientation = TapTapSdk.ORIENTATION_PORTRAIT;
        } else {
            config.orientation = TapTapSdk.ORIENTATION_LANDSCAPE;
        }

        if (TextUtils.isEmpty(GameConfig.localeSetting)) {
            if (!TextUtils.isEmpty(locale)) {
                if ("China".equals(locale)) {
                    config.locale = Locale.CHINA;
                } else if ("US".equals(locale)) {
                    config.locale = Locale.US;
                } else {
                    config.locale = Locale.CHINA;
                }
            } else {
                config.locale = Locale.CHINA;
            }
        } else {
            if ("China".equals(GameConfig.localeSetting)) {
                config.locale = Locale.CHINA;
            } else if ("US".equals(GameConfig.localeSetting)) {
                config.locale = Locale.US;
            } else {
                config.locale = Locale.CHINA;
            }
        }

        if (TextUtils.isEmpty(GameConfig.siteSetting)) {
            if (!TextUtils.isEmpty(site)) {
                if ("io".equals(site)) {
                    config.site = "io";
                } else {
                    config.site = "cn";
                }
            }
        } else if ("io".equals(GameConfig.siteSetting)) {
            config.site = "io";
        } else {
            config.site = "cn";
        }

        config.uri = null;
        config.appid = GameConfig.tapTapAppId;
        TapTapSdk.openTapTapForum(activity, config);
    }

    public void openAccountCenter(Activity activity) {
        Intent intent = new Intent(activity, BaseAccountActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("showingType", 10);
        activity.startActivity(intent);
    }

    /**
     * Answers at once from cached state, with no request. With login control off, every user is
     * reported verified with code 0. With it on, the verified flag picks realName with the stored
     * code or notRealName. A null adapter is ignored.
     */
    public void queryRealName(Activity activity, IRealNameCallbackAdapter callbackAdapter) {
        if (callbackAdapter == null) {
            return;
        }
        if (GameConfig.loginEnabled) {
            if (!GameConfig.realNameVerified) {
                callbackAdapter.notRealName(UserManager.getInstance().getUser().getUid());
            } else {
                callbackAdapter.realName(UserManager.getInstance().getUser().getUid(), this.realNameCode);
            }
        } else {
            callbackAdapter.realName(UserManager.getInstance().getUser().getUid(), 0);
        }
    }

    /**
     * Returns "" before login rather than whatever UserManager currently holds.
     */
    public String getUid(Activity activity) {
        return loggedIn ? UserManager.getInstance().getUser().getUid() : "";
    }
}
