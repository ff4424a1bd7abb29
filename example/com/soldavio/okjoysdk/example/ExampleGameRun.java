package com.soldavio.okjoysdk.example;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.soldavio.okjoysdk.function.crash.SoldaVioCrashCollect;
import com.soldavio.okjoysdk.network.config.SoldaVioNetworkInterfaceConstants;
import com.soldavio.okjoysdk.utils.mine.SoldaVioResourcesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import stubserver.StubServer;

/**
 * Runs ExampleGameActivity on Robolectric (the Android host here) against the server stand-in,
 * playing the player's part: it allows the permissions and confirms the SDK's dialogs.
 * Start it with the README's command.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGameRun {

    @Test
    public void run() throws Exception {
        StubServer server = StubServer.start(0);
        System.setProperty(SoldaVioNetworkInterfaceConstants.SERVER_PROPERTY, server.baseUrl());
        System.out.println("[run] server stand-in at " + server.baseUrl());
        try {
            // Robolectric runs this on the main thread: the crash collector's endless main loop
            // would never hand it back, so it is taken off the main looper here.
            Field handler = SoldaVioCrashCollect.class.getDeclaredField("handler");
            handler.setAccessible(true);
            ((Handler) handler.get(null)).removeCallbacksAndMessages(null);
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);

            ExampleGameActivity game = Robolectric.buildActivity(ExampleGameActivity.class).setup().get();
            System.out.println("[run] the SDK shows its permission tips; the player confirms");
            press(showingDialog(), "sureButton");
            Intent next = null;
            for (int i = 0; i < 200 && next == null; i++) {
                idle();
                next = shadowOf(game).getNextStartedActivity();
            }
            System.out.println("[run] the SDK opened " + (next == null ? "nothing" : next.getComponent().getClassName()));
        } finally {
            System.clearProperty(SoldaVioNetworkInterfaceConstants.SERVER_PROPERTY);
            server.stop();
        }
    }

    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(20);
    }

    private static Dialog showingDialog() throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                return dialog;
            }
        }
        throw new AssertionError("no dialog showed");
    }

    private static void press(Dialog dialog, String idName) {
        View view = dialog.findViewById(SoldaVioResourcesUtil.getId(dialog.getContext(), idName));
        view.performClick();
    }
}
