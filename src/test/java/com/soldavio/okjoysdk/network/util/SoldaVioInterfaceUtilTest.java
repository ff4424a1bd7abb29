/*
 * Tests SoldaVioInterfaceUtil's requests against a StubServer on a free port, with the SDK's
 * server address redirected through a system property that setUp sets and tearDown clears. Each
 * request is given a Reply listener, and await() runs the main looper until that listener is
 * called, then checks that the callback ran on the main thread. The tests cover a
 * register-then-login round trip, a server error passed through unchanged, a body changed after
 * signing and refused, and serverUrl's rewriting of every public static address constant.
 */
package com.soldavio.okjoysdk.network.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.soldavio.okjoysdk.entity.request.SoldaVioBaseRequestData;
import com.soldavio.okjoysdk.entity.request.SoldaVioRequestMap;
import com.soldavio.okjoysdk.entity.response.SoldaVioLoginResponseModel;
import com.soldavio.okjoysdk.network.config.SoldaVioNetworkInterfaceConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SoldaVioInterfaceUtilTest {

    private StubServer server;
    private Activity activity;

    /** Records the one callback a request gets, and whether it came on the main thread. */
    static class Reply<T> implements SoldaVioInterfaceListener<T> {
        /**
         * Set after the other fields, so once await() sees it the reply is complete.
         */
        boolean done;
        boolean onMainThread;
        T response;
        /**
         * Stays 0 on success, so tests tell success apart by a null msg, not by the code.
         */
        int code;
        String msg;

        @Override
        public void onSuccess(T response) {
            this.response = response;
            onMainThread = Looper.myLooper() == Looper.getMainLooper();
            done = true;
        }

        @Override
        public void onFail(int code, String failReason) {
            this.code = code;
            this.msg = failReason;
            onMainThread = Looper.myLooper() == Looper.getMainLooper();
            done = true;
        }
    }

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port; baseUrl() and port() report the one chosen.
        server = StubServer.start(0);
        // serverUrl reads this property on each call, so it must be set before any request is
        // made.
        System.setProperty(SoldaVioNetworkInterfaceConstants.SERVER_PROPERTY, server.baseUrl());
        activity = Robolectric.buildActivity(Activity.class).create().get();
    }

    @After
    public void tearDown() {
        System.clearProperty(SoldaVioNetworkInterfaceConstants.SERVER_PROPERTY);
        server.stop();
    }

    // callbacks come on the main looper
    private static <T> Reply<T> await(Reply<T> reply) throws InterruptedException {
        // Runs the main looper every 10 ms until the callback arrives or 5 s pass; the callback is
        // delivered on the main looper, so without idle() it would never run.
        for (long end = System.currentTimeMillis() + 5000; !reply.done && System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("no callback", reply.done);
        assertTrue("callback off the main thread", reply.onMainThread);
        return reply;
    }

    private SoldaVioLoginResponseModel register(String name, String password) throws InterruptedException {
        Reply<SoldaVioLoginResponseModel> registered = new Reply<>();
        SoldaVioInterfaceUtil.accountRegisterInterfaceRequest(activity, name, password, registered);
        // Any failure message fails the test here, so callers get only a registered player.
        assertNull(await(registered).msg);
        return registered.response;
    }

    @Test
    public void registeredPlayerLogsInWithTheSameId() throws Exception {
        SoldaVioLoginResponseModel registered = register("player1", "secret1");
        // A fresh registration reports isnew as "1".
        assertEquals("1", registered.getData().getIsnew());

        Reply<SoldaVioLoginResponseModel> login = new Reply<>();
        SoldaVioInterfaceUtil.accountLoginInterfaceRequest(activity, "player1", "secret1", login);
        assertNull(await(login).msg);
        assertNotNull(registered.getData().getRid());
        // Login returns the rid given at registration, which ties the two replies to the same
        // account.
        assertEquals(registered.getData().getRid(), login.response.getData().getRid());
        assertEquals("player1", login.response.getData().getUsername());
    }

    @Test
    public void wrongPasswordFailsWithTheServersCodeAndMessage() throws Exception {
        register("player2", "secret2");

        Reply<SoldaVioLoginResponseModel> login = new Reply<>();
        SoldaVioInterfaceUtil.accountLoginInterfaceRequest(activity, "player2", "wrong", login);
        await(login);
        assertNull(login.response);
        // The failure keeps the server's own code, 0, and its message text unchanged.
        assertEquals(0, login.code);
        assertEquals("账号或密码错误", login.msg);
    }

    @Test
    public void bodyAlteredAfterSigningIsRefused() throws Exception {
        register("player3", "secret3");
        // buildRequestParams adds player3's credentials, so the parent signs a body for player3;
        // getRequestParams then swaps the username inside the finished body.
        SoldaVioBaseRequestData tampered = new SoldaVioBaseRequestData(activity) {
            @Override
            protected SoldaVioRequestMap buildRequestParams() {
                SoldaVioRequestMap map = super.buildRequestParams();
                map.putParameter("username", "player3");
                map.putParameter("password", "secret3");
                return map;
            }

            @Override
            public String getRequestUrl() {
                return SoldaVioNetworkInterfaceConstants.DEF_NET_INTERFACE_ACCOUNT_LOGIN;
            }

            @Override
            public String getRequestParams() {
                // The body is "data=" followed by URL-encoded Base64 of JSON. It is decoded down
                // to the JSON, "player3" becomes "player4", and it is re-encoded the same way, so
                // only the field changes and not the signature.
                String data = URLDecoder.decode(super.getRequestParams().substring("data=".length()), StandardCharsets.UTF_8);
                String json = new String(Base64.getDecoder().decode(data), StandardCharsets.UTF_8)
                        .replace("\"username\":\"player3\"", "\"username\":\"player4\"");
                return "data=" + URLEncoder.encode(Base64.getEncoder().encodeToString(json.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
            }
        };

        Reply<SoldaVioLoginResponseModel> login = new Reply<>();
        SoldaVioInterfaceUtil.post(tampered, SoldaVioLoginResponseModel.class, login);
        // The server refuses the altered body with code 1002 and sends no model.
        assertEquals(1002, await(login).code);
        assertNull(login.response);
    }

    @Test
    public void settingMovesEveryServerAddressToThisMachine() throws Exception {
        // Counts the rewritten constants; the final check that more than 40 were found keeps an
        // empty reflection scan from passing.
        int checked = 0;
        for (Field field : SoldaVioNetworkInterfaceConstants.class.getFields()) {
            // Only public static String fields whose value contains "://" are treated as server
            // addresses.
            if (!Modifier.isStatic(field.getModifiers()) || field.getType() != String.class
                    || !((String) field.get(null)).contains("://")) {
                continue;
            }
            String given = (String) field.get(null);
            URI from = URI.create(given);
            System.setProperty(SoldaVioNetworkInterfaceConstants.SERVER_PROPERTY, server.baseUrl());
            URI to = URI.create(SoldaVioNetworkInterfaceConstants.serverUrl(given));
            // With an http base URL, ws and wss constants become ws and all others become http,
            // keeping the path and query.
            assertEquals(given, from.getScheme().startsWith("ws") ? "ws" : "http", to.getScheme());
            assertEquals(given, "127.0.0.1", to.getHost());
            assertEquals(given, server.port(), to.getPort());
            assertEquals(given, from.getRawPath(), to.getRawPath());
            assertEquals(given, from.getRawQuery(), to.getRawQuery());

            // With an https base, the scheme becomes wss or https and the port 8443, so the secure
            // form of each scheme follows the base URL.
            System.setProperty(SoldaVioNetworkInterfaceConstants.SERVER_PROPERTY, "https://127.0.0.1:8443");
            assertTrue(given, SoldaVioNetworkInterfaceConstants.serverUrl(given).startsWith(from.getScheme().startsWith("ws") ? "wss://127.0.0.1:8443" : "https://127.0.0.1:8443"));

            System.clearProperty(SoldaVioNetworkInterfaceConstants.SERVER_PROPERTY);
            // With the property cleared, serverUrl returns the address unchanged.
            assertEquals(given, SoldaVioNetworkInterfaceConstants.serverUrl(given));
            checked++;
        }
        assertTrue(checked > 40);
    }
}
