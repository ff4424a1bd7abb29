/*
 * A Robolectric test that plays through a full SDK login against StubServer. It starts the server,
 * points the SDK at it through a system property and grants two permissions. It then builds the
 * game Activity, confirms the SDK's tips dialog and catches the Activity the SDK starts. It builds
 * that login screen, types a phone number, asks for a code, reads the code back from the server,
 * agrees to the terms and submits. The main looper is driven by hand through idle(), whose sleeps
 * let background work catch up. It asserts nothing: results show only as printed lines.
 */
package com.soldavio.okjoysdk.example;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.soldavio.okjoysdk.network.config.SoldaVioNetworkInterfaceConstants;
import com.soldavio.okjoysdk.utils.mine.SoldaVioResourcesUtil;
import com.soldavio.okjoysdk.view.activity.SoldaVioLoginActivity;
import com.soldavio.okjoysdk.view.dialog.SoldaVioCustomTipsDialog;
import com.soldavio.okjoysdk.view.widget.SoldaVioCustomEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/**
 * Runs ExampleGameActivity on Robolectric (the Android host here) against the server stand-in,
 * playing the player's part: it allows the permissions, confirms the SDK's dialogs and logs in
 * with a phone number and the code the stand-in sent to it.
 * Start it with the README's command.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGameRun {

    @Test
    public void run() throws Exception {
        StubServer server = StubServer.start(0);
        // The property is set before any SDK code runs, so the SDK's first requests already go to
        // the server's baseUrl.
        System.setProperty(SoldaVioNetworkInterfaceConstants.SERVER_PROPERTY, server.baseUrl());
        System.out.println("[run] server stand-in at " + server.baseUrl());
        try {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);

            // setup() drives create, start and resume, which runs the game's onCreate with its
            // init and login calls.
            ExampleGameActivity game = Robolectric.buildActivity(ExampleGameActivity.class).setup().get();
            System.out.println("[run] the SDK shows its permission tips; the player confirms");
            ((SoldaVioCustomTipsDialog) showingDialog()).sureButton.performClick();
            // This polls up to 200 idle rounds, each sleeping at least 20 ms, until the game has
            // started another Activity; if none starts, next stays null and "nothing" is printed.
            Intent next = null;
            for (int i = 0; i < 200 && next == null; i++) {
                idle();
                next = shadowOf(game).getNextStartedActivity();
            }
            System.out.println("[run] the SDK opened " + (next == null ? "nothing" : next.getComponent().getClassName()));

            // Robolectric only records a startActivity call, so the login screen is built here
            // from the recorded intent and its extras.
            Activity login = Robolectric.buildActivity(SoldaVioLoginActivity.class, next).setup().get();
            String phone = "13800138000";
            System.out.println("[run] the player enters " + phone + " and asks for a code");
            ((SoldaVioCustomEditText) view(login, "phoneEditText")).setText(phone);
            tap(view(login, "codeButton"));
            // This has no round limit: it waits until the next button exists after the code
            // request.
            while (view(login, "nextButton") == null) {
                idle();
            }
            // the stand-in's last code for the phone stands for the SMS
            System.out.println("[run] the SMS says " + server.lastCode(phone) + "; the player enters it, agrees and goes on");
            ((SoldaVioCustomEditText) view(login, "codeEditText")).setText(server.lastCode(phone));
            ((ViewGroup) view(login, "tipsView")).getChildAt(0).performClick();
            tap(view(login, "nextButton"));
            // These idle rounds give the login requests and their callbacks time to finish before
            // the server stops.
            for (int i = 0; i < 200; i++) {
                idle();
            }
        } finally {
            // The property is cleared and the server stopped even when a step throws.
            System.clearProperty(SoldaVioNetworkInterfaceConstants.SERVER_PROPERTY);
            server.stop();
        }
    }

    /**
     * Views are looked up by resource name through SoldaVioResourcesUtil; findViewById gives null
     * when no such view is present.
     */
    private static View view(Activity activity, String name) {
        return activity.findViewById(SoldaVioResourcesUtil.getId(activity, name));
    }

    // the SDK's screens drop a second tap within half a second
    private static void tap(View view) throws InterruptedException {
        // The 500 ms wait comes before the click, so back-to-back taps are never dropped.
        Thread.sleep(500);
        view.performClick();
    }

    private static void idle() throws InterruptedException {
        // idle() runs every task due on the main looper, then sleeps so network threads can post
        // their replies before the next round.
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(20);
    }

    /**
     * This waits up to 200 idle rounds for a dialog that is showing; the caller casts the result
     * to the SDK's tips dialog type.
     */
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
