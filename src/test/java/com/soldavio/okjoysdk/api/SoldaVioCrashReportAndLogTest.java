/*
 * Runs two Robolectric tests against a StubServer that SdkTestSupport starts and stops around each
 * test. The first test logs a player in and points SoldaVioCrashCollect's static handler at a
 * HandlerThread loop. The collector then takes over that loop, a posted task throws, and the test
 * checks that the crash report the server receives names the player and the exception. The second
 * test toggles OKJOYSDK's log switch and uses ShadowLog to check that a logout writes under the
 * SDK's log tag only while the switch is on.
 */
package com.soldavio.okjoysdk.api;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Handler;
import android.os.HandlerThread;

import com.soldavio.okjoysdk.SdkTestSupport;
import com.soldavio.okjoysdk.api.api.OKJOYSDK;
import com.soldavio.okjoysdk.function.crash.SoldaVioCrashCollect;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

/** The crash collector's report to the server stand-in, and the SDK's log switch. */
@RunWith(RobolectricTestRunner.class)
public class SoldaVioCrashReportAndLogTest {

    private StubServer server;
    private Activity game;

    @Before
    public void setUp() throws Exception {
        server = SdkTestSupport.start();
        // A real Activity, taken through create, start and resume, serves as the game's screen for
        // every SDK call.
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        SdkTestSupport.stop(server);
    }

    @Test
    public void aCrashOnTheCollectedLoopReachesTheServerWithThePlayer() throws Exception {
        // Login comes first so that the crash report can carry this user's id and name.
        String userId = SdkTestSupport.login(game, "crashplayer");
        // The collector takes over the loop its handler posts to. Robolectric's main thread is the
        // test's, so here that loop is a looper thread's of its own.
        HandlerThread thread = new HandlerThread("collected-loop");
        // The thread is never quit, and as a daemon it does not keep the JVM running after the
        // test.
        thread.setDaemon(true);
        thread.start();
        Handler handler = new Handler(thread.getLooper());
        // The static handler is saved here and put back in finally, since a swapped static field
        // would otherwise carry into later tests.
        Handler mainHandler = ReflectionHelpers.getStaticField(SoldaVioCrashCollect.class, "handler");
        ReflectionHelpers.setStaticField(SoldaVioCrashCollect.class, "handler", handler);
        try {
            // Called only after the swap, so the loop the collector takes over is the looper
            // thread's rather than the test thread's.
            SoldaVioCrashCollect.loop(RuntimeEnvironment.getApplication());
            handler.post(() -> {
                throw new IllegalStateException("game crashed");
            });
            // The report reaches the server on its own schedule, so the test idles until a crash
            // report exists, and assertTrue fails if idleUntil returns false.
            assertTrue(SdkTestSupport.idleUntil(() -> !server.reports("crash").isEmpty()));
        } finally {
            ReflectionHelpers.setStaticField(SoldaVioCrashCollect.class, "handler", mainHandler);
        }
        // Only the first crash report is read, and its content is matched as text, with the
        // content itself as the failure message.
        String content = server.reports("crash").get(0).get("content");
        assertTrue(content, content.contains("用户ID = " + userId));
        assertTrue(content, content.contains("用户名 = crashplayer"));
        assertTrue(content, content.contains("IllegalStateException: game crashed"));
    }

    @Test
    public void theLogSwitchTurnsTheSdksLogOnAndOff() {
        // Logout serves as a probe call that writes under the SDK's log tag.
        OKJOYSDK.getInstance().setLogOpen(true);
        OKJOYSDK.getInstance().logout(game);
        assertFalse(ShadowLog.getLogsForTag("soldavio_sdk_log").isEmpty());
        // Clearing the captured logs means the second check sees only output written after the
        // switch is turned off.
        ShadowLog.clear();
        OKJOYSDK.getInstance().setLogOpen(false);
        OKJOYSDK.getInstance().logout(game);
        assertTrue(ShadowLog.getLogsForTag("soldavio_sdk_log").isEmpty());
    }
}
