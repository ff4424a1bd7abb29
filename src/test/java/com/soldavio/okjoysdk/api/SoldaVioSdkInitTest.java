/*
 * Exercises OKJOYSDK.init and exit through the dialogs they show. Each test starts a StubServer,
 * builds an Activity and sets an init listener that records "init", and initCalled idles until
 * that entry appears. Init first shows a tips dialog that must be confirmed. After that it
 * requests any denied permissions and waits for the game to forward the answer, or reports
 * success, or shows a blocking dialog with the server's message when the init status is 0. A
 * failed request leads to a retry dialog that succeeds once the server address is restored, and
 * exit maps its cancel and sure buttons to continue and exit.
 */
package com.soldavio.okjoysdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.soldavio.okjoysdk.SdkTestSupport;
import com.soldavio.okjoysdk.api.api.OKJOYSDK;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkExitListener;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkInitListener;
import com.soldavio.okjoysdk.api.model.request.SoldaVioSdkInitModel;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkExitCallBackModel;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkInitCallBackModel;
import com.soldavio.okjoysdk.network.config.SoldaVioNetworkInterfaceConstants;
import com.soldavio.okjoysdk.utils.mine.SoldaVioResourcesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

/** init against the server stand-in, its permission request, kill switch and retry, and exit. */
@RunWith(RobolectricTestRunner.class)
public class SoldaVioSdkInitTest {

    private StubServer server;
    private Activity game;
    /**
     * Records listener callbacks in arrival order.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = SdkTestSupport.start();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        OKJOYSDK.getInstance().setInitListener(new SoldaVioSdkInitListener() {
            @Override
            public void onSuccess(SoldaVioSdkInitCallBackModel model) {
                calls.add("init");
            }
        });
    }

    @After
    public void tearDown() {
        SdkTestSupport.stop(server);
    }

    /**
     * True once the init listener has fired, with the looper idled while waiting so that posted
     * callbacks get to run.
     */
    private boolean initCalled() throws InterruptedException {
        return SdkTestSupport.idleUntil(new SdkTestSupport.Condition() {
            @Override
            public boolean holds() {
                return calls.contains("init");
            }
        });
    }

    @Test
    public void initReachesTheGamesInitListener() throws Exception {
        // An empty SoldaVioSdkInitModel is enough against the StubServer.
        OKJOYSDK.getInstance().init(game, new SoldaVioSdkInitModel());
        // the permission tips come first; the player confirms them
        SdkTestSupport.press(SdkTestSupport.showingDialog(), "sureButton");
        assertTrue(initCalled());
    }

    @Test
    public void initAsksForMissingPermissionsAndGoesOnWithTheForwardedResult() throws Exception {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // With these two denied, init stops after the tips dialog to request them from the
        // activity instead of reporting success.
        app.denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        OKJOYSDK.getInstance().init(game, new SoldaVioSdkInitModel());
        SdkTestSupport.press(SdkTestSupport.showingDialog(), "sureButton");
        // Robolectric records the request instead of showing a system prompt, and its code and
        // permission list are reused below to forward the answer.
        ShadowActivity.PermissionsRequest request = shadowOf(game).getLastRequestedPermission();
        assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.READ_PHONE_STATE));
        // No success yet, because init is waiting for the permission answer.
        assertTrue(calls.isEmpty());
        // the player allows them; the game forwards the system's answer
        app.grantPermissions(request.requestedPermissions);
        // One PERMISSION_GRANTED per requested permission, in the same order as
        // requestedPermissions, as the system would return it.
        int[] granted = new int[request.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        // Init goes on only after the game passes the result through this method with the same
        // request code.
        OKJOYSDK.getInstance().onRequestPermissionsResult(game, request.requestCode, request.requestedPermissions, granted);
        assertTrue(initCalled());
    }

    @Test
    public void killSwitchShowsTheBlockingDialogInsteadOfSuccess() throws Exception {
        // An init status of 0 with a message must block the game rather than report success, and
        // set returns the server so the calls chain.
        server.set("init.status", "0").set("init.msg", "停服维护中");
        OKJOYSDK.getInstance().init(game, new SoldaVioSdkInitModel());
        Dialog tips = SdkTestSupport.showingDialog();
        SdkTestSupport.press(tips, "sureButton");
        Dialog blocking = SdkTestSupport.showingDialog();
        // A different dialog from the tips one shows that the blocking dialog was opened after the
        // confirmation.
        assertNotSame(tips, blocking);
        // Resource ids are looked up by name at run time, so the content view is found through
        // SoldaVioResourcesUtil.
        TextView content = blocking.findViewById(SoldaVioResourcesUtil.getId(game, "contentTextView"));
        assertTrue(content.getText().toString().contains("停服维护中"));
        assertFalse(calls.contains("init"));
    }

    @Test
    public void failedInitShowsRetryAndRetrySucceeds() throws Exception {
        // nothing listens at this address, so the init request fails
        System.setProperty(SoldaVioNetworkInterfaceConstants.SERVER_PROPERTY, "http://127.0.0.1:1");
        OKJOYSDK.getInstance().init(game, new SoldaVioSdkInitModel());
        Dialog tips = SdkTestSupport.showingDialog();
        SdkTestSupport.press(tips, "sureButton");
        final Dialog[] retry = new Dialog[1];
        // Idles until the latest dialog is a showing one other than the tips dialog, keeping it in
        // retry[0] to press later.
        SdkTestSupport.idleUntil(new SdkTestSupport.Condition() {
            @Override
            public boolean holds() {
                retry[0] = ShadowDialog.getLatestDialog();
                return retry[0] != tips && retry[0].isShowing();
            }
        });
        assertFalse(calls.contains("init"));
        // The working address is restored before the retry is pressed, so the second request
        // reaches the StubServer.
        System.setProperty(SoldaVioNetworkInterfaceConstants.SERVER_PROPERTY, server.baseUrl());
        SdkTestSupport.press(retry[0], "sureButton");
        assertTrue(initCalled());
    }

    @Test
    public void exitReportsContinueAndExitFromTheTwoButtons() throws Exception {
        // Both buttons report to this listener, and each assertion reads only the last entry so
        // the earlier one does not interfere.
        OKJOYSDK.getInstance().setExitListener(new SoldaVioSdkExitListener() {
            @Override
            public void onContinueGame(SoldaVioSdkExitCallBackModel model) {
                calls.add("continue");
            }

            @Override
            public void onExitGame(SoldaVioSdkExitCallBackModel model) {
                calls.add("exit");
            }
        });
        OKJOYSDK.getInstance().exit(game);
        // cancelButton means keep playing, and sureButton (below) means quit.
        SdkTestSupport.press(SdkTestSupport.showingDialog(), "cancelButton");
        assertEquals("continue", calls.get(calls.size() - 1));
        // A second exit opens a new dialog so the other button can be pressed.
        OKJOYSDK.getInstance().exit(game);
        SdkTestSupport.press(SdkTestSupport.showingDialog(), "sureButton");
        assertEquals("exit", calls.get(calls.size() - 1));
    }
}
