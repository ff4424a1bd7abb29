/*
 * Drives the user center activity under Robolectric against StubServer, logging a player in
 * through SdkTestSupport first. openCenter asks OKJOYSDK to open the center, takes the intent it
 * started from the host activity's shadow and builds SoldaVioUserCenterActivity from that intent,
 * because Robolectric records started activities but does not launch them. Views are found by
 * resource name, filled through their wrapped EditText and tapped after a pause and an enabled
 * check. Meanwhile the open-user-center listener logs opened, failed and closed into calls. Codes
 * for phone binding and password change are read back from what the server sent.
 */
package com.soldavio.okjoysdk.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.InputType;
import android.view.View;

import com.soldavio.okjoysdk.SdkTestSupport;
import com.soldavio.okjoysdk.api.api.OKJOYSDK;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkLogoutListener;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkOpenUserCenterListener;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkLogoutCallBackModel;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkOpenUserCenterCallBackModel;
import com.soldavio.okjoysdk.config.SoldaVioSdkConfig;
import com.soldavio.okjoysdk.entity.response.SoldaVioLoginResponseModel;
import com.soldavio.okjoysdk.network.util.SoldaVioInterfaceListener;
import com.soldavio.okjoysdk.network.util.SoldaVioInterfaceUtil;
import com.soldavio.okjoysdk.user.SoldaVioCurrentUserManager;
import com.soldavio.okjoysdk.utils.mine.SoldaVioResourcesUtil;
import com.soldavio.okjoysdk.view.activity.SoldaVioUserCenterActivity;
import com.soldavio.okjoysdk.view.widget.SoldaVioCustomEditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** The user center against the server stand-in: open, bind a phone, change the password, logout. */
@RunWith(RobolectricTestRunner.class)
public class SoldaVioUserCenterTest {

    /**
     * Used both to fill the phone field and as the key for reading the server's last sent code, so
     * the two must match.
     */
    private static final String PHONE = "13800001234";

    private StubServer server;
    private Activity game;
    private Activity center;
    /**
     * Listener events in arrival order, compared as a string such as [opened, closed].
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = SdkTestSupport.start();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        OKJOYSDK.getInstance().setOpenUserCenterListener(new SoldaVioSdkOpenUserCenterListener() {
            @Override
            public void onSuccess(SoldaVioSdkOpenUserCenterCallBackModel model) {
                calls.add("opened");
            }

            @Override
            public void onFailure(SoldaVioSdkOpenUserCenterCallBackModel model) {
                calls.add("failed: " + model.getMsg());
            }

            @Override
            public void onClosed(SoldaVioSdkOpenUserCenterCallBackModel model) {
                calls.add("closed");
            }
        });
    }

    @After
    public void tearDown() {
        SdkTestSupport.stop(server);
    }

    private void openCenter() {
        OKJOYSDK.getInstance().openUserCenter(game);
        // This is null when the SDK started nothing, which the not-logged-in test checks directly.
        Intent started = shadowOf(game).getNextStartedActivity();
        center = Robolectric.buildActivity(SoldaVioUserCenterActivity.class, started).setup().get();
        idle();
    }

    private static void idle() {
        // Runs only tasks already due; unlike idleFor, it does not move the looper clock, so
        // delayed tasks such as countdown ticks stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View view(String id) {
        // SDK ids are resolved by name at runtime. The result is null when the current screen has
        // no such view, which the password test uses to spot its return to the main screen.
        return center.findViewById(SoldaVioResourcesUtil.getId(center, id));
    }

    /** A player's tap: only on an enabled button, and not within the SDK's double-tap guard. */
    private void tap(View button) throws InterruptedException {
        Thread.sleep(520);
        // performClick calls the listener even on a disabled view, so this check keeps the test
        // from tapping what a player could not.
        assertTrue(button.isEnabled());
        button.performClick();
        idle();
    }

    private void fill(String id, String text) {
        ((SoldaVioCustomEditText) view(id)).getEditText().setText(text);
    }

    /**
     * Asks for a code on the current screen and returns the one the stand-in sent. The player first
     * waits out the countdown of an earlier code: one timer serves every code screen.
     */
    private String requestCode() throws Exception {
        // Taken before the tap so that an older code for the same phone is not mistaken for the
        // new one.
        final String before = server.lastCode(PHONE);
        // Advances the looper clock rather than real time, so the countdown's delayed tasks run
        // before the code button is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        tap(((SoldaVioCustomEditText) view("codeEditText")).rightButton);
        // Waits until the server has recorded a code for the phone that differs from the earlier
        // one.
        SdkTestSupport.idleUntil(() -> server.lastCode(PHONE) != null && !server.lastCode(PHONE).equals(before));
        return server.lastCode(PHONE);
    }

    private String accountLogin(String account, String password) throws Exception {
        // A one-slot array lets the anonymous listener hand back its answer; null means no answer
        // yet.
        final String[] result = new String[1];
        SoldaVioInterfaceUtil.accountLoginInterfaceRequest(game, account, password, new SoldaVioInterfaceListener<SoldaVioLoginResponseModel>() {
            @Override
            public void onSuccess(SoldaVioLoginResponseModel response) {
                result[0] = "ok";
            }

            @Override
            public void onFail(int code, String failReason) {
                result[0] = failReason;
            }
        });
        SdkTestSupport.idleUntil(() -> result[0] != null);
        return result[0];
    }

    @Test
    public void bindsAPhoneThenChangesThePasswordWithTheSentCodes() throws Exception {
        String userId = SdkTestSupport.login(game, "ucplayer");
        openCenter();
        assertEquals("[opened]", calls.toString());

        tap(view("bindingPhoneButton"));
        fill("phoneEditText", PHONE);
        fill("codeEditText", requestCode());
        tap(view("nextButton"));
        // The bind counts only once the locally saved user carries the phone, and the server's
        // record is checked next.
        assertTrue(SdkTestSupport.idleUntil(() -> PHONE.equals(SoldaVioCurrentUserManager.getUser(game).getPhone())));
        assertEquals(PHONE, server.user(userId).get("phone"));

        tap(view("modifyPwdButton"));
        // the new password starts hidden; one tap on its eye shows it
        SoldaVioCustomEditText pwd = (SoldaVioCustomEditText) view("pwdEditText");
        tap(pwd.rightButton);
        // Plain TYPE_CLASS_TEXT carries no password variation flag, which is how the shown state
        // is told apart from the hidden one.
        assertEquals(InputType.TYPE_CLASS_TEXT, pwd.getEditText().getInputType());
        fill("codeEditText", requestCode());
        fill("pwdEditText", "newpass456");
        fill("repwdEditText", "newpass456");
        tap(view("sureButton"));
        // The modify button reappearing marks the return to the center's main screen after a
        // successful change.
        assertTrue(SdkTestSupport.idleUntil(() -> view("modifyPwdButton") != null));
        // The old password is now rejected with the server's message and the new one is accepted,
        // so the change reached the server.
        assertEquals("账号或密码错误", accountLogin("ucplayer", "secret123"));
        assertEquals("ok", accountLogin("ucplayer", "newpass456"));

        tap(view("backButton"));
        assertTrue(center.isFinishing());
        assertEquals("[opened, closed]", calls.toString());
    }

    @Test
    public void aWrongCodeShowsTheServersMessage() throws Exception {
        SdkTestSupport.login(game, "ucplayer");
        openCenter();
        tap(view("bindingPhoneButton"));
        fill("phoneEditText", PHONE);
        String code = requestCode();
        // Changes only the first digit, so the result always differs from the sent code: 123456
        // becomes 223456, and 523456 becomes 123456. This needs a non-empty code.
        fill("codeEditText", code.startsWith("1") ? "2" + code.substring(1) : "1" + code.substring(1));
        tap(view("nextButton"));
        // String.valueOf turns a missing toast's null into the text null, so the wait keeps
        // polling instead of throwing.
        assertTrue(SdkTestSupport.idleUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("验证码错误或已失效")));
        // A player with no bound phone holds an empty string rather than null, and the failed bind
        // leaves it that way.
        assertEquals("", SoldaVioCurrentUserManager.getUser(game).getPhone());
    }

    @Test
    public void logoutFromTheCenterEndsTheSession() throws Exception {
        OKJOYSDK.getInstance().setLogoutListener(new SoldaVioSdkLogoutListener() {
            @Override
            public void onSuccess(SoldaVioSdkLogoutCallBackModel model) {
                calls.add("logout");
            }
        });
        SdkTestSupport.login(game, "ucplayer");
        openCenter();
        tap(view("logoutButton"));
        // Logout asks for confirmation in a dialog, and its sure button is what ends the session.
        SdkTestSupport.press(SdkTestSupport.showingDialog(), "sureButton");
        // Logging out from the center reports logout but not closed, even though the center
        // finishes.
        assertEquals("[opened, logout]", calls.toString());
        assertFalse(SoldaVioSdkConfig.JOY_DEF_HAS_LOGIN);
        assertNull(SoldaVioCurrentUserManager.getUser(game));
        assertTrue(center.isFinishing());
    }

    @Test
    public void closingTheAccountSwitchHidesTheCentersLogoutButton() throws Exception {
        SdkTestSupport.login(game, "ucplayer");
        // Each setting is checked on a freshly opened center, since openCenter builds a new
        // activity every time.
        OKJOYSDK.getInstance().setSdkAccountChangeClose(game, true);
        openCenter();
        assertEquals(View.GONE, view("logoutButton").getVisibility());
        OKJOYSDK.getInstance().setSdkAccountChangeClose(game, false);
        openCenter();
        assertEquals(View.VISIBLE, view("logoutButton").getVisibility());
    }

    @Test
    public void openingBeforeLoginFails() {
        OKJOYSDK.getInstance().openUserCenter(game);
        // Before login, the SDK starts no activity and reports the failure without the looper
        // being idled.
        assertNull(shadowOf(game).getNextStartedActivity());
        assertEquals("[failed: SDK未登录]", calls.toString());
    }
}
