package com.soldavio.okjoysdk.example;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.soldavio.okjoysdk.network.config.SoldaVioNetworkInterfaceConstants;
import com.soldavio.okjoysdk.view.dialog.SoldaVioCustomTipsDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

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
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);

            ExampleGameActivity game = Robolectric.buildActivity(ExampleGameActivity.class).setup().get();
            System.out.println("[run] the SDK shows its permission tips; the player confirms");
            ((SoldaVioCustomTipsDialog) showingDialog()).sureButton.performClick();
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
}
