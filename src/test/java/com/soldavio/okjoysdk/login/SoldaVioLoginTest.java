/*
 * Drives OKJOYSDK.login end to end under Robolectric. The game's login call starts
 * SoldaVioLoginActivity, which the test builds from the started intent and operates by finding
 * views by resource name, filling SoldaVioCustomEditText fields and clicking with a half-second
 * pause. Each test starts a StubServer, builds a game Activity and sets login and real-name
 * listeners that record tagged strings, and loggedIn idles until a login entry appears. The tests
 * cover account and phone-code login, short and wrong passwords, reuse of a saved token, the
 * real-name screen under anti-addiction, logout, where the age badge is attached and when it is
 * removed, and the help center opening customer service.
 */
package com.soldavio.okjoysdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qiyukf.unicorn.api.UnicornServiceActivity;
import com.soldavio.okjoysdk.SdkTestSupport;
import com.soldavio.okjoysdk.api.api.OKJOYSDK;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkLoginListener;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkLogoutListener;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkRealNameListener;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkLoginCallBackModel;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkLogoutCallBackModel;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkRealNameCallBackModel;
import com.soldavio.okjoysdk.config.SoldaVioSdkConfig;
import com.soldavio.okjoysdk.user.SoldaVioCurrentUserManager;
import com.soldavio.okjoysdk.user.SoldaVioUserModel;
import com.soldavio.okjoysdk.utils.mine.SoldaVioResourcesUtil;
import com.soldavio.okjoysdk.view.activity.SoldaVioLoginActivity;
import com.soldavio.okjoysdk.view.activity.SoldaVioRealNameActivity;
import com.soldavio.okjoysdk.view.dialog.SoldaVioCustomTipsDialog;
import com.soldavio.okjoysdk.view.widget.SoldaVioCustomEditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import soldavio.ageprompt.FloatWindowState;
import soldavio.ageprompt.RightAgeManager;
import stubserver.StubServer;

/**
 * OKJOYSDK.login through the login screens against the server stand-in, token login, real name,
 * the age badge, the help center and logout.
 */
@RunWith(RobolectricTestRunner.class)
public class SoldaVioLoginTest {

    private StubServer server;
    private Activity game;
    /**
     * Listener callbacks in arrival order, where login entries carry the user id and failures
     * carry the message.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = SdkTestSupport.start();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        // The wrong-password test expects this list to stay empty, so that error reaches the
        // player only as a toast and not through onFailure.
        OKJOYSDK.getInstance().setLoginListener(new SoldaVioSdkLoginListener() {
            @Override
            public void onSuccess(SoldaVioSdkLoginCallBackModel model) {
                calls.add("login " + model.getUserId());
            }

            @Override
            public void onFailure(SoldaVioSdkLoginCallBackModel model) {
                calls.add("failure " + model.getMsg());
            }
        });
        OKJOYSDK.getInstance().setRealNameListener(new SoldaVioSdkRealNameListener() {
            @Override
            public void onSuccess(SoldaVioSdkRealNameCallBackModel model) {
                // Both flags go into one string so the real-name test can assert a verified minor
                // with a single check.
                calls.add("realName real=" + model.isReal() + " adult=" + model.isAdult());
            }
        });
    }

    @After
    public void tearDown() {
        SdkTestSupport.stop(server);
    }

    @Test
    public void accountLoginThroughTheScreensReachesTheGameWithTheServersUserId() throws Exception {
        // register goes straight to the StubServer, and the rid it returns is the user id the
        // login callback must report.
        String userId = SdkTestSupport.register(game, "player1", "secret123").getData().getRid();
        Activity screen = accountLogin("player1", "secret123");
        assertTrue(loggedIn());
        assertEquals("login " + userId, calls.get(0));
        // A successful login finishes the login screen.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndNoSuccess() throws Exception {
        SdkTestSupport.register(game, "player1", "secret123");
        accountLogin("player1", "wrong123");
        // The toast comes after the server's reply, so the test idles until one exists before
        // reading its text.
        SdkTestSupport.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("账号密码登录失败：账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(calls.isEmpty());
    }

    @Test
    public void passwordShorterThanSixIsRefusedBeforeAnyRequest() throws Exception {
        // Registering with the same short password means any refusal cannot be blamed on an
        // unknown account.
        SdkTestSupport.register(game, "player1", "abc");
        accountLogin("player1", "abc");
        // Read without idling, because the length check refuses the login on the click itself.
        assertEquals("密码长度不能小于6位", ShadowToast.getTextOfLatestToast());
        // Waiting and idling gives any login request that had been sent time to reach the listener
        // before the list is checked.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(calls.isEmpty());
    }

    @Test
    public void phoneCodeLoginWithTheIssuedCodeSucceeds() throws Exception {
        // The phone fields are present as the screen opens, whereas the account form needs
        // accountButton first.
        Activity screen = loginScreen();
        ((SoldaVioCustomEditText) view(screen, "phoneEditText")).setText("13800000001");
        click(view(screen, "codeButton"));
        // Waits until the StubServer has issued a code for this number and nextButton exists.
        SdkTestSupport.idleUntil(() -> server.lastCode("13800000001") != null && find(screen, "nextButton") != null);
        ((SoldaVioCustomEditText) view(screen, "codeEditText")).setText(server.lastCode("13800000001"));
        // the agree toggle left of the agreement text
        ((ViewGroup) view(screen, "tipsView")).getChildAt(0).performClick();
        // Both the code and the agreement toggle must be set before this click.
        click(view(screen, "nextButton"));
        assertTrue(loggedIn());
        // The saved current user carries the phone number the login used.
        assertEquals("13800000001", SoldaVioCurrentUserManager.getUser(game).getPhone());
    }

    @Test
    public void theNextLoginUsesTheSavedTokenWithoutTheScreens() throws Exception {
        String userId = SdkTestSupport.register(game, "player1", "secret123").getData().getRid();
        accountLogin("player1", "secret123");
        assertTrue(loggedIn());
        // Cleared so that the entry checked next comes from the token login and not the screen
        // login.
        calls.clear();
        OKJOYSDK.getInstance().login(game);
        assertTrue(loggedIn());
        assertEquals("login " + userId, calls.get(0));
        // No activity was started, so the saved token logged in without the login screen.
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void withAntiAddictionAPlayerWithoutRealNameGetsTheRealNameScreen() throws Exception {
        // With antiaddiction on, a player without a real name is sent to the real-name screen and
        // the game's login waits.
        server.set("init.antiaddiction", "1");
        SdkTestSupport.register(game, "player1", "secret123");
        accountLogin("player1", "secret123");
        // The started intent is reused to build the real-name screen so that it gets the same
        // extras.
        Intent next = SdkTestSupport.nextStarted(game);
        assertEquals(SoldaVioRealNameActivity.class.getName(), next.getComponent().getClassName());
        // The game hears nothing until the real-name step is done.
        assertTrue(calls.isEmpty());
        // a minor (born 2015) verifies; the login then goes on
        Activity realName = Robolectric.buildActivity(SoldaVioRealNameActivity.class, next).setup().get();
        ((SoldaVioCustomEditText) view(realName, "nameEditText")).setText("张三");
        ((SoldaVioCustomEditText) view(realName, "idCardEditText")).setText("110101201501011234");
        click(view(realName, "sureButton"));
        // the server's message in a tips dialog; the player confirms
        SdkTestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof SoldaVioCustomTipsDialog);
        SdkTestSupport.press(SdkTestSupport.showingDialog(), "sureButton");
        assertTrue(loggedIn());
        assertTrue(calls.contains("realName real=true adult=false"));
    }

    @Test
    public void logoutClearsTheUserSoTheNextLoginShowsTheLoginScreen() throws Exception {
        // Starts from a logged-in player so that logout has a user to clear.
        SdkTestSupport.login(game, "player1");
        final boolean[] loggedOut = {false};
        OKJOYSDK.getInstance().setLogoutListener(new SoldaVioSdkLogoutListener() {
            @Override
            public void onSuccess(SoldaVioSdkLogoutCallBackModel model) {
                loggedOut[0] = true;
            }
        });
        OKJOYSDK.getInstance().logout(game);
        // Checked without idling, so the logout callback is delivered during the logout call
        // itself.
        assertTrue(loggedOut[0]);
        assertNull(SoldaVioCurrentUserManager.getUser(game));
        OKJOYSDK.getInstance().login(game);
        // With the user cleared there is no token to reuse, so login starts the login screen
        // again.
        assertEquals(SoldaVioLoginActivity.class.getName(), SdkTestSupport.nextStarted(game).getComponent().getClassName());
    }

    @Test
    public void theAgeFloatStaysOverTheLoginScreenGoesToTheGameAndGoesAwayOnLogout() throws Exception {
        // Sets the server's extends.agetype to 2, the value under which these tests expect the age
        // badge.
        server.set("extends.agetype", "2");
        // RightAgeManager keeps a static shown flag, and resetting it lets the once-per-process
        // tips appear in this test.
        RightAgeManager.setFloatShown(false);
        SdkTestSupport.register(game, "player1", "secret123");
        // Init runs first so that the login call below works with the server's settings.
        SdkTestSupport.init(game);
        OKJOYSDK.getInstance().login(game);
        // the age-rating tips, once per process; the player confirms and the login screen keeps the float
        SdkTestSupport.press(SdkTestSupport.showingDialog(), "sureButton");
        Intent intent = SdkTestSupport.nextStarted(game);
        ActivityController<SoldaVioLoginActivity> screen = Robolectric.buildActivity(SoldaVioLoginActivity.class, intent).setup();
        // The float's holder is static, and while the login screen is up the float belongs to that
        // screen.
        assertEquals(screen.get(), FloatWindowState.InstanceHolder.INSTANCE.activity);
        click(view(screen.get(), "accountButton"));
        SdkTestSupport.idleUntil(() -> find(screen.get(), "loginButton") != null);
        ((SoldaVioCustomEditText) view(screen.get(), "accountEditText")).setText("player1");
        ((SoldaVioCustomEditText) view(screen.get(), "passwordEditText")).setText("secret123");
        click(view(screen.get(), "loginButton"));
        assertTrue(loggedIn());
        // Takes the login screen through the end of its life so that the float must move back to
        // the game.
        screen.pause().stop().destroy();
        View floatView = FloatWindowState.InstanceHolder.INSTANCE.windowView;
        assertEquals(game, FloatWindowState.InstanceHolder.INSTANCE.activity);
        // Still attached after the screen is gone, because it now hangs on the game activity.
        assertTrue(floatView.isAttachedToWindow());
        OKJOYSDK.getInstance().logout(game);
        // Logout removes the float view from its window.
        assertFalse(floatView.isAttachedToWindow());
        OKJOYSDK.getInstance().login(game);
        // After logout, the next login screen is told through the keepFloat extra to keep the
        // float.
        assertTrue(SdkTestSupport.nextStarted(game).getBooleanExtra("keepFloat", false));
    }

    @Test
    public void closeRightAgeFloatDialogTakesTheBadgeOffTheGame() throws Exception {
        server.set("extends.agetype", "2");
        RightAgeManager.setFloatShown(false);
        SdkTestSupport.init(game);
        // The saved user lets the login below complete from its token once the age tips are
        // confirmed, with no screens.
        SdkTestSupport.saveUser(game, "player1");
        OKJOYSDK.getInstance().login(game);
        SdkTestSupport.press(SdkTestSupport.showingDialog(), "sureButton");
        assertTrue(loggedIn());
        View badge = FloatWindowState.InstanceHolder.INSTANCE.windowView;
        // After the screenless login, the badge hangs on the game.
        assertTrue(badge.isAttachedToWindow());
        OKJOYSDK.getInstance().closeRightAgeFloatDialog(game);
        // closeRightAgeFloatDialog detaches the same view from the game's window.
        assertFalse(badge.isAttachedToWindow());
    }

    @Test
    public void theHelpCenterShowsTheServersTextAndOpensCustomerServiceForThePlayer() throws Exception {
        // The help center is expected to show exactly this customer.show text.
        server.set("customer.show", "客服QQ：12345");
        // a returning player whose saved token has lapsed gets the login screen
        SoldaVioUserModel user = SdkTestSupport.saveUser(game, "player1");
        user.setToken("lapsed");
        // The user is saved again so that the SDK reads the lapsed token instead of the valid one.
        SoldaVioCurrentUserManager.saveUser(game, user);
        Activity screen = loginScreen();
        // The help text arrives from the server after the click, so both the view and its text are
        // polled.
        click(view(screen, "helpButton"));
        // the help center shows the server's text once its reply is in
        assertTrue(SdkTestSupport.idleUntil(() -> find(screen, "infoTextView") != null
                && "客服QQ：12345".equals(((TextView) find(screen, "infoTextView")).getText().toString())));
        click(view(screen, "serviceButton"));
        Intent service = SdkTestSupport.nextStarted(screen);
        assertEquals(UnicornServiceActivity.class.getName(), service.getComponent().getClassName());
        // The customer service screen receives the player's user id under unicorn_user_id.
        assertEquals(user.getUserId(), service.getStringExtra("unicorn_user_id"));
    }

    /** login → the login screen → account screen → account and password → login. */
    private Activity accountLogin(String account, String password) throws Exception {
        Activity screen = loginScreen();
        // The login screen opens on another form, so accountButton switches to the account form,
        // and its loginButton is polled for.
        click(view(screen, "accountButton"));
        SdkTestSupport.idleUntil(() -> find(screen, "loginButton") != null);
        ((SoldaVioCustomEditText) view(screen, "accountEditText")).setText(account);
        ((SoldaVioCustomEditText) view(screen, "passwordEditText")).setText(password);
        // Returns without waiting, leaving callers to wait for success, a toast or another screen.
        click(view(screen, "loginButton"));
        return screen;
    }

    private Activity loginScreen() throws Exception {
        // Login here needs an initialized SDK, and init runs only when SoldaVioSdkConfig's static
        // flag shows it has not happened yet.
        if (!SoldaVioSdkConfig.JOY_DEF_HAS_INIT) {
            SdkTestSupport.init(game);
        }
        OKJOYSDK.getInstance().login(game);
        Intent intent = SdkTestSupport.nextStarted(game);
        // Fails fast if login did not start the login screen, as happens when a valid saved token
        // is present.
        assertEquals(SoldaVioLoginActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SoldaVioLoginActivity.class, intent).setup().get();
    }

    /**
     * Any login entry counts whatever user id it carries, and tests check the id separately.
     */
    private boolean loggedIn() throws InterruptedException {
        return SdkTestSupport.idleUntil(() -> calls.stream().anyMatch(c -> c.startsWith("login ")));
    }

    /**
     * Returns null when the view is absent, for use in polling conditions, whereas view asserts
     * instead.
     */
    private static View find(Activity activity, String name) {
        return activity.findViewById(SoldaVioResourcesUtil.getId(activity, name));
    }

    private static View view(Activity activity, String name) {
        View view = find(activity, name);
        assertNotNull(name, view);
        return view;
    }

    /** A player's tap; the screens drop taps closer than half a second. */
    private static void click(View view) throws InterruptedException {
        // Sleeping before the tap keeps it at least half a second after the previous one,
        // including the tap that opened the screen.
        Thread.sleep(500);
        view.performClick();
    }
}
