/*
 * Checks what the SDK sends for a logged-in player: role reports, game progress points, and
 * archive upload and download. Each test starts a StubServer, builds an Activity and logs a player
 * in. It then registers role and point listeners whose callbacks append tagged strings to a shared
 * list, and waitFor idles until an entry with a given prefix appears. The server's recorded
 * reports are read back by type to check the fields that arrived. The archive test writes a file,
 * uploads it, downloads it into a fresh path and compares the bytes.
 */
package com.soldavio.okjoysdk.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.soldavio.okjoysdk.SdkTestSupport;
import com.soldavio.okjoysdk.api.api.OKJOYSDK;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkArchivesGetFileListener;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkArchivesUploadFileListener;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkGamePointListener;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkSubmitRoleListener;
import com.soldavio.okjoysdk.api.model.request.SoldaVioSdkRoleModel;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkArchivesCallBackModel;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkGamePointCallBackModel;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkSubmitRoleCallBackModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.StubServer;

/** What a logged-in player's game sends: role reports, game points and archives. */
@RunWith(RobolectricTestRunner.class)
public class SoldaVioPlayerDataTest {

    private StubServer server;
    private Activity game;
    /**
     * The server-issued id from login, which the game point report must carry.
     */
    private String userId;
    // archive listeners are called on the network thread
    private final List<String> calls = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = SdkTestSupport.start();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        // Every test needs a logged-in player, and the listeners are set only afterwards, so the
        // list starts empty for each test.
        userId = SdkTestSupport.login(game, "player1");
        // Each callback is recorded as a prefixed string (role or roleFailed with the message,
        // point or pointFailed), which keeps the order and allows exact assertions.
        OKJOYSDK.getInstance().setSubmitRoleListener(new SoldaVioSdkSubmitRoleListener() {
            public void onSuccess(SoldaVioSdkSubmitRoleCallBackModel m) { calls.add("role " + m.getMsg()); }
            public void onFailure(SoldaVioSdkSubmitRoleCallBackModel m) { calls.add("roleFailed " + m.getMsg()); }
        });
        OKJOYSDK.getInstance().setGameProgressPointListener(new SoldaVioSdkGamePointListener() {
            public void onSuccess(SoldaVioSdkGamePointCallBackModel m) { calls.add("point"); }
            public void onFailure(SoldaVioSdkGamePointCallBackModel m) { calls.add("pointFailed " + m.getMsg()); }
        });
    }

    @After
    public void tearDown() {
        SdkTestSupport.stop(server);
    }

    /**
     * Idles until any recorded call starts with prefix, and the failure message is the whole list
     * so it shows what did arrive. Prefixes matter: "role " with its trailing space does not match
     * roleFailed, while "upload" matches both uploaded and uploadFailed.
     */
    private void waitFor(final String prefix) throws InterruptedException {
        assertTrue(calls.toString(), SdkTestSupport.idleUntil(new SdkTestSupport.Condition() {
            @Override
            public boolean holds() {
                for (String call : calls) {
                    if (call.startsWith(prefix)) {
                        return true;
                    }
                }
                return false;
            }
        }));
    }

    /**
     * Builds a role with the fixed id r7 on server s2, and only the scene varies between tests.
     */
    private static SoldaVioSdkRoleModel role(String scene) {
        SoldaVioSdkRoleModel role = new SoldaVioSdkRoleModel();
        role.setScene(scene);
        role.setRoleId("r7");
        role.setRoleName("Hero");
        role.setRoleLevel("12");
        role.setServerId("s2");
        role.setVipLevel("3");
        return role;
    }

    @Test
    public void roleReportWithAnUnknownSceneFails() throws Exception {
        // The scene Login is rejected: the failure listener gets the message and the server
        // records no role report.
        OKJOYSDK.getInstance().submitRoleInfo(game, "", role("Login"));
        waitFor("roleFailed");
        // Index 0 is exact because no callback can arrive before this one once the listeners are
        // set.
        assertEquals("roleFailed 角色信息提交失败：scene请填写正确的场景", calls.get(0));
        assertTrue(server.reports("role").isEmpty());
    }

    @Test
    public void gamePointCarriesTheReportedRole() throws Exception {
        // A successful report with scene create must come first, since the point below takes its
        // roleid and serverid from it.
        OKJOYSDK.getInstance().submitRoleInfo(game, "", role("create"));
        waitFor("role ");
        // The third argument is extra JSON data, and only point, userid, roleid and serverid are
        // checked below.
        OKJOYSDK.getInstance().submitGameProgressPoint(game, "tutorial_done", "{\"step\":3}");
        waitFor("point");
        // The stored role's r7 and s2, together with the login's user id, show that the current
        // role is attached to each point.
        Map<String, String> point = server.reports("gamePoint").get(0);
        assertEquals("tutorial_done", point.get("point"));
        assertEquals(userId, point.get("userid"));
        assertEquals("r7", point.get("roleid"));
        assertEquals("s2", point.get("serverid"));
    }

    @Test
    public void uploadedArchiveComesBackWithTheSameContent() throws Exception {
        // A one-element array lets the anonymous listener hand the callback model back to the
        // test.
        final SoldaVioSdkArchivesCallBackModel[] got = new SoldaVioSdkArchivesCallBackModel[1];
        OKJOYSDK.getInstance().setArchivesUploadFileListener(new SoldaVioSdkArchivesUploadFileListener() {
            public void onSuccess(SoldaVioSdkArchivesCallBackModel m) { calls.add("uploaded"); }
            public void onFailure(SoldaVioSdkArchivesCallBackModel m) { calls.add("uploadFailed " + m.getMsg()); }
        });
        OKJOYSDK.getInstance().setArchivesGetFileListener(new SoldaVioSdkArchivesGetFileListener() {
            public void onSuccess(SoldaVioSdkArchivesCallBackModel m) { got[0] = m; calls.add("got"); }
            public void onFailure(SoldaVioSdkArchivesCallBackModel m) { calls.add("getFailed " + m.getMsg()); }
        });
        // Known bytes in the app's files directory give the upload a real file and the download
        // something to compare against.
        byte[] save = "level=5;gold=120".getBytes(StandardCharsets.UTF_8);
        File saveFile = new File(game.getFilesDir(), "save.dat");
        Files.write(saveFile.toPath(), save);
        OKJOYSDK.getInstance().archivesUpLoadFile(game, "slot1", saveFile.getPath());
        // This prefix matches both uploaded and uploadFailed, so the exact entry is asserted next.
        waitFor("upload");
        assertEquals("uploaded", calls.get(0));

        // downloaded into folders that do not exist yet
        File target = new File(game.getFilesDir(), "restore/slot1/save.dat");
        OKJOYSDK.getInstance().archivesGetFile(game, true, target.getPath());
        // The prefix g matches both got and getFailed, and index 1 then tells which one came,
        // since the upload entry sits at 0.
        waitFor("g");
        assertEquals("got", calls.get(1));
        // The model reports the path the file was written to, and the file's bytes must equal the
        // uploaded ones.
        assertEquals(target.getPath(), got[0].getFilePath());
        assertArrayEquals(save, Files.readAllBytes(target.toPath()));
    }
}
