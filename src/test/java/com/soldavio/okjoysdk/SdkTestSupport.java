package com.soldavio.okjoysdk;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.soldavio.okjoysdk.antiAddiction.SoldaVioAntiAddictionManager;
import com.soldavio.okjoysdk.api.api.OKJOYSDK;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkInitListener;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkLoginListener;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkLoginCallBackModel;
import com.soldavio.okjoysdk.entity.response.SoldaVioLoginResponseModel;
import com.soldavio.okjoysdk.function.socket.SoldaVioOnlineSocketManager;
import com.soldavio.okjoysdk.network.util.SoldaVioInterfaceListener;
import com.soldavio.okjoysdk.network.util.SoldaVioInterfaceUtil;
import com.soldavio.okjoysdk.user.SoldaVioCurrentUserManager;
import com.soldavio.okjoysdk.user.SoldaVioSdkLoginType;
import com.soldavio.okjoysdk.user.SoldaVioUserModel;
import com.soldavio.okjoysdk.api.manager.SoldaVioSdkCallBackManager;
import com.soldavio.okjoysdk.api.model.request.SoldaVioSdkInitModel;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkInitCallBackModel;
import com.soldavio.okjoysdk.callback.SoldaVioInsideCallBackManager;
import com.soldavio.okjoysdk.config.SoldaVioSdkConfig;
import com.soldavio.okjoysdk.network.config.SoldaVioNetworkInterfaceConstants;
import com.soldavio.okjoysdk.utils.mine.SoldaVioDoubleClickUtil;
import com.soldavio.okjoysdk.utils.mine.SoldaVioLogUtil;
import com.soldavio.okjoysdk.utils.mine.SoldaVioResourcesUtil;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import stubserver.StubServer;

/**
 * What the tests share: the server stand-in, a fresh SDK state, waiting on the main looper,
 * and pressing the SDK's dialog buttons as a player would.
 */
public final class SdkTestSupport {

    public interface Condition {
        boolean holds();
    }

    private SdkTestSupport() {
    }

    /** Starts the stand-in on a free port, points the SDK at it and clears the SDK's static state. */
    public static StubServer start() throws Exception {
        reset(SoldaVioSdkConfig.class);
        reset(SoldaVioSdkCallBackManager.class);
        reset(SoldaVioInsideCallBackManager.class);
        reset(SoldaVioOnlineSocketManager.class);
        // the screens' double-tap guard runs on the real clock: a tap in the last test is no repeat
        reset(SoldaVioDoubleClickUtil.class);
        reset(SoldaVioLogUtil.class);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        StubServer server = StubServer.start(0);
        System.setProperty(SoldaVioNetworkInterfaceConstants.SERVER_PROPERTY, server.baseUrl());
        return server;
    }

    public static void stop(StubServer server) {
        // what a login left running: the online socket and the anti-addiction heartbeat
        SoldaVioOnlineSocketManager.getInstance().close();
        SoldaVioAntiAddictionManager.stopHeartbeat();
        System.clearProperty(SoldaVioNetworkInterfaceConstants.SERVER_PROPERTY);
        if (server != null) {
            server.stop();
        }
    }

    /** Every static field back to its declared default (false, 0, "" or null). */
    private static void reset(Class<?> type) throws IllegalAccessException {
        for (Field field : type.getDeclaredFields()) {
            int modifiers = field.getModifiers();
            if (!Modifier.isStatic(modifiers) || Modifier.isFinal(modifiers)) {
                continue;
            }
            field.setAccessible(true);
            if (field.getType() == boolean.class) {
                field.setBoolean(null, false);
            } else if (field.getType() == long.class) {
                field.setLong(null, 0L);
            } else if (field.getType() == String.class) {
                field.set(null, "");
            } else if (!field.getType().isPrimitive()) {
                field.set(null, null);
            }
        }
    }

    /** Runs the main looper until the condition holds; replies from the server arrive on it. */
    public static boolean idleUntil(Condition condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.holds()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    /** The next activity the given one starts, once it has started it. */
    public static Intent nextStarted(Activity activity) throws InterruptedException {
        final Intent[] started = new Intent[1];
        if (!idleUntil(new Condition() {
            @Override
            public boolean holds() {
                return (started[0] = shadowOf(activity).getNextStartedActivity()) != null;
            }
        })) {
            throw new AssertionError("no activity started");
        }
        return started[0];
    }

    /** The newest dialog once it is showing. */
    public static Dialog showingDialog() throws InterruptedException {
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                return dialog != null && dialog.isShowing();
            }
        });
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Presses the button of that name (e.g. "sureButton") in a dialog: the view of that id, or the
     * dialog's field of that name (the tips dialogs give their sure button a new id when shown).
     */
    public static void press(Dialog dialog, String name) throws Exception {
        View view = dialog.findViewById(SoldaVioResourcesUtil.getId(dialog.getContext(), name));
        if (view == null) {
            view = (View) dialog.getClass().getField(name).get(dialog);
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Initialises the SDK on the game activity as a player would: confirms the permission tips,
     * then waits for the init listener.
     */
    public static void init(Activity game) throws Exception {
        final boolean[] done = {false};
        OKJOYSDK.getInstance().setInitListener(new SoldaVioSdkInitListener() {
            @Override
            public void onSuccess(SoldaVioSdkInitCallBackModel model) {
                done[0] = true;
            }
        });
        OKJOYSDK.getInstance().init(game, new SoldaVioSdkInitModel());
        press(showingDialog(), "sureButton");
        if (!idleUntil(new Condition() {
            @Override
            public boolean holds() {
                return done[0];
            }
        })) {
            throw new AssertionError("init did not succeed");
        }
    }

    /**
     * Brings a registered player back as the SDK does for a returning one: an account registered at
     * the stand-in is the saved current user (saveUser), so login goes the token way, without the
     * screens. Inits first when needed. Returns the player's user id.
     */
    public static String login(Activity game, String account) throws Exception {
        if (!SoldaVioSdkConfig.JOY_DEF_HAS_INIT) {
            init(game);
        }
        saveUser(game, account);
        final String[] userId = new String[1];
        OKJOYSDK.getInstance().setLoginListener(new SoldaVioSdkLoginListener() {
            @Override
            public void onSuccess(SoldaVioSdkLoginCallBackModel model) {
                userId[0] = model.getUserId();
            }

            @Override
            public void onFailure(SoldaVioSdkLoginCallBackModel model) {
                throw new AssertionError(model.getMsg());
            }
        });
        OKJOYSDK.getInstance().login(game);
        if (!idleUntil(new Condition() {
            @Override
            public boolean holds() {
                return userId[0] != null;
            }
        })) {
            throw new AssertionError("login did not succeed");
        }
        return userId[0];
    }

    /** Registers the account at the stand-in and saves it as the current user, with its token. */
    public static SoldaVioUserModel saveUser(Activity game, String account) throws Exception {
        SoldaVioLoginResponseModel registered = register(game, account, "secret123");
        SoldaVioUserModel user = new SoldaVioUserModel();
        user.setLoginType(SoldaVioSdkLoginType.LOGIN_TYPE_ACCOUNT);
        user.setUserId(registered.getData().getRid());
        user.setUserName(account);
        user.setToken(registered.getData().getToken());
        SoldaVioCurrentUserManager.saveUser(game, user);
        return user;
    }

    /** Registers an account at the stand-in; the reply carries its user id (rid) and token. */
    public static SoldaVioLoginResponseModel register(Activity game, String account, String password) throws Exception {
        final SoldaVioLoginResponseModel[] registered = new SoldaVioLoginResponseModel[1];
        SoldaVioInterfaceUtil.accountRegisterInterfaceRequest(game, account, password,
                new SoldaVioInterfaceListener<SoldaVioLoginResponseModel>() {
                    @Override
                    public void onSuccess(SoldaVioLoginResponseModel response) {
                        registered[0] = response;
                    }

                    @Override
                    public void onFail(int code, String failReason) {
                        throw new AssertionError(failReason);
                    }
                });
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                return registered[0] != null;
            }
        });
        return registered[0];
    }
}
