/*
 * Drives the login screen's WeChat, QQ and TapTap buttons under Robolectric against a StubServer,
 * and checks that each ends in a logged-in player of the matching login type. Every test first
 * puts that platform's app id into the server's extends keys, then calls loginScreen(), which sets
 * up the SDK, registers the game's login listener and builds the login activity the SDK starts. A
 * test then presses a button by its resource name and plays the other app's side. The only state
 * the steps share is userId, which just the listener's onSuccess sets and which loggedIn() polls.
 * For WeChat, installWeChat() must run before the press, or the OpenSDK's install check fails and
 * a toast is shown instead.
 */
package com.soldavio.okjoysdk.login.third;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.os.Bundle;

import com.soldavio.okjoysdk.SdkTestSupport;
import com.soldavio.okjoysdk.api.api.OKJOYSDK;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkLoginListener;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkLoginCallBackModel;
import com.soldavio.okjoysdk.entity.response.SoldaVioLoginResponseModel;
import com.soldavio.okjoysdk.login.third.wx.SoldaVioWXLoginErrorCode;
import com.soldavio.okjoysdk.login.third.wx.SoldaVioWXLoginListener;
import com.soldavio.okjoysdk.login.third.wx.SoldaVioWXLoginManager;
import com.soldavio.okjoysdk.login.third.wx.WXEntryActivity;
import com.soldavio.okjoysdk.user.SoldaVioCurrentUserManager;
import com.soldavio.okjoysdk.user.SoldaVioSdkLoginType;
import com.soldavio.okjoysdk.utils.mine.SoldaVioResourcesUtil;
import com.soldavio.okjoysdk.view.activity.SoldaVioLoginActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.tauth.AuthActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import stubserver.StubServer;

/**
 * The login screen's WeChat, QQ and TapTap buttons, each through its app (the real WeChat OpenSDK
 * with the test playing WeChat, the QQ and TapSDK stand-ins) to the server's third-party login and
 * the game's login listener. The app ids come from the server's game-extends reply.
 */
@RunWith(RobolectricTestRunner.class)
public class SoldaVioThirdLoginTest {

    /**
     * Used twice: as the server's extends.wxappid and inside the answer URI in weChatAnswers, so
     * the answer carries the same app id the SDK was given.
     */
    private static final String WX_APP_ID = "wx5d7f3a1c2b4e6a80";

    private StubServer server;
    private Activity game;
    /**
     * Null until the game's login listener succeeds; JUnit builds a new instance for each test, so
     * every test starts with null.
     */
    private String userId;

    @Before
    public void setUp() throws Exception {
        server = SdkTestSupport.start();
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        SdkTestSupport.stop(server);
    }

    @Test
    public void weChatAuthResponseLogsThePlayerIn() throws Exception {
        server.set("extends.wxappid", WX_APP_ID);
        installWeChat();
        Activity screen = loginScreen();

        press(screen, "wxButton");
        // The OpenSDK starts WeChat's auth request from the game activity, so the request is read
        // from the game's started intents.
        Intent request = SdkTestSupport.nextStarted(game);
        assertEquals("com.tencent.mm", request.getComponent().getPackageName());

        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = "wx-auth-code-1";
        // The state is rebuilt from the request's own extras, so the answer echoes whatever state
        // the SDK sent.
        resp.state = new SendAuth.Req(request.getExtras()).state;
        Activity entry = weChatAnswers(resp);

        assertTrue(loggedIn());
        assertNotNull(server.user(userId));
        assertEquals(SoldaVioSdkLoginType.LOGIN_TYPE_WECHART, SoldaVioCurrentUserManager.getUser(game).getLoginType());
        // Both the WeChat entry activity and the login screen close once the login succeeds.
        assertTrue(entry.isFinishing());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void cancelledWeChatAuthIsReportedAndTheScreenStays() throws Exception {
        server.set("extends.wxappid", WX_APP_ID);
        Activity screen = loginScreen();

        // no WeChat on the phone: the player is told so
        press(screen, "wxButton");
        assertEquals("微信登录失败：未安装微信", ShadowToast.getTextOfLatestToast());

        installWeChat();
        Thread.sleep(600); // past the login buttons' double-click guard
        press(screen, "wxButton");
        // Takes the auth request off the game's started intents, so the next read in weChatAnswers
        // gets the delivered answer rather than this request.
        SdkTestSupport.nextStarted(game);
        // listens in on the login screen's listener for the error code, which its toast leaves out
        final int[] code = {-1};
        // The screen's own listener is kept and called from the wrapper, so the failure toast
        // still appears while the error code is recorded.
        final SoldaVioWXLoginListener onScreen = SoldaVioWXLoginManager.getInstance().loginListener;
        SoldaVioWXLoginManager.getInstance().loginListener = new SoldaVioWXLoginListener() {
            @Override
            public void onSuccess(SoldaVioLoginResponseModel result) {
                onScreen.onSuccess(result);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                code[0] = errorCode;
                onScreen.onFailure(errorCode, errorMsg);
            }
        };
        // A cancel sets neither code nor state; only the error code matters here.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        weChatAnswers(resp);

        // The error code arrives as the enum constant's ordinal, so the check compares against
        // ordinal().
        assertEquals(SoldaVioWXLoginErrorCode.ERROR_CANCEL.ordinal(), code[0]);
        assertEquals("微信登录失败：微信登录授权：用户取消", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        // No success reached the game listener, and its onFailure would have thrown, so the
        // screen's failure never reached the game.
        assertNull(userId);
    }

    @Test
    public void qqLoginLogsThePlayerIn() throws Exception {
        server.set("extends.qqappid", "101987654");
        Activity screen = loginScreen();

        press(screen, "qqButton");
        // The screen starts QQ's AuthActivity for a result. Building that activity with the same
        // intent lets it set a result, which receiveResult hands back to the screen as if the
        // player had returned from QQ.
        ShadowActivity.IntentForResult toQQ = shadowOf(screen).getNextStartedActivityForResult();
        Activity qq = Robolectric.buildActivity(AuthActivity.class, toQQ.intent).setup().get();
        shadowOf(screen).receiveResult(toQQ.intent, shadowOf(qq).getResultCode(), shadowOf(qq).getResultIntent());

        assertTrue(loggedIn());
        assertNotNull(server.user(userId));
        assertEquals(SoldaVioSdkLoginType.LOGIN_TYPE_QQ, SoldaVioCurrentUserManager.getUser(game).getLoginType());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void tapTapLoginLogsThePlayerIn() throws Exception {
        server.set("extends.taptapclientid", "tapclient01").set("extends.taptapclienttoken", "tapsecret01");
        Activity screen = loginScreen();

        // TapTap's login finishes without another activity, so the press alone leads to the login.
        press(screen, "tapButton");

        assertTrue(loggedIn());
        assertNotNull(server.user(userId));
        assertEquals(SoldaVioSdkLoginType.LOGIN_TYPE_TAPTAP, SoldaVioCurrentUserManager.getUser(game).getLoginType());
        assertTrue(screen.isFinishing());
    }

    /** The game logs a player in with none saved: the SDK opens its login screen. */
    private Activity loginScreen() throws Exception {
        // The SDK is initialised before the listener is set and login() is called.
        SdkTestSupport.init(game);
        OKJOYSDK.getInstance().setLoginListener(new SoldaVioSdkLoginListener() {
            @Override
            public void onSuccess(SoldaVioSdkLoginCallBackModel model) {
                userId = model.getUserId();
            }

            @Override
            public void onFailure(SoldaVioSdkLoginCallBackModel model) {
                // Any failed login raises an AssertionError inside the callback, so no test can
                // pass through a failure.
                throw new AssertionError(model.getMsg());
            }
        });
        OKJOYSDK.getInstance().login(game);
        Intent intent;
        // login() may start other activities first; intents are taken one by one until the login
        // activity's class name turns up.
        do {
            intent = SdkTestSupport.nextStarted(game);
        } while (!SoldaVioLoginActivity.class.getName().equals(intent.getComponent().getClassName()));
        return Robolectric.buildActivity(SoldaVioLoginActivity.class, intent).setup().get();
    }

    private void press(Activity screen, String button) {
        // The view id is looked up by resource name, and performClick runs the button's click
        // listener at once.
        screen.findViewById(SoldaVioResourcesUtil.getId(screen, button)).performClick();
    }

    private boolean loggedIn() throws InterruptedException {
        // Callers assert the result, so a login that never arrives fails the test.
        return SdkTestSupport.idleUntil(() -> userId != null);
    }

    /** A WeChat that passes the OpenSDK's install check: its package, signed as the OpenSDK expects. */
    private void installWeChat() throws Exception {
        // The signature is read from the OpenSDK's own private constant by reflection, so the
        // installed package always carries the value its install check compares against.
        Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        signature.setAccessible(true);
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[]{new Signature((String) signature.get(null))};
        shadowOf(game.getPackageManager()).installPackage(weChat);
    }

    /**
     * WeChat's answer as WeChat sends it, through the OpenSDK's own channel to
     * package.wxapi.WXEntryActivity (the manifest's alias); returns the entry activity it opens.
     */
    private Activity weChatAnswers(SendAuth.Resp resp) throws InterruptedException {
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        // The token pair marks the bundle as a message from WeChat for the OpenSDK's receiving
        // side.
        bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = game.getPackageName();
        args.content = "weixin://sendresp?appid=" + WX_APP_ID;
        args.bundle = bundle;
        // send must report success; the intent it starts is then taken from the game's started
        // intents.
        assertTrue(MMessageActV2.send(game.getApplicationContext(), args));
        Intent delivered = SdkTestSupport.nextStarted(game);
        // The delivered intent resolves through the manifest alias, and targetActivity shows that
        // the alias leads to WXEntryActivity.
        ResolveInfo target = game.getPackageManager().resolveActivity(delivered, 0);
        assertEquals(WXEntryActivity.class.getName(), target.activityInfo.targetActivity);
        return Robolectric.buildActivity(WXEntryActivity.class, delivered).setup().get();
    }
}
