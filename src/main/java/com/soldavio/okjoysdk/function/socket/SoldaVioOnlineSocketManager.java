/*
 * Keeps one online-status WebSocket open for the current user. connect replaces any earlier socket
 * through close. Once a socket opens, the manager sends a report carrying the user id, then a
 * heartbeat every ten seconds. Closures with codes 1001–1015, and any failure, schedule a delayed
 * reconnect of the same request. Events arrive on OkHttp threads and timer work runs on Timer
 * threads, so each lifecycle callback first checks isStale to ignore sockets that are no longer
 * held by the current SoldaVioWebSocketUtil.
 */
package com.soldavio.okjoysdk.function.socket;

import android.content.Context;
import android.text.TextUtils;

import com.soldavio.okjoysdk.app.SoldaVioSdkApplication;
import com.soldavio.okjoysdk.entity.request.SoldaVioBaseRequestData;
import com.soldavio.okjoysdk.entity.request.SoldaVioRequestMap;
import com.soldavio.okjoysdk.network.config.SoldaVioNetworkInterfaceConstants;
import com.soldavio.okjoysdk.network.util.SoldaVioInterfaceUtil;
import com.soldavio.okjoysdk.user.SoldaVioCurrentUserManager;
import com.soldavio.okjoysdk.user.SoldaVioUserModel;
import com.soldavio.okjoysdk.utils.mine.SoldaVioDeviceUtil;
import com.soldavio.okjoysdk.utils.mine.SoldaVioLogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

/**
 * This single instance is the listener passed to every socket it creates, so events from old and
 * new sockets all land here.
 */
public class SoldaVioOnlineSocketManager extends WebSocketListener {

    Context context;
    /**
     * volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    private static volatile SoldaVioOnlineSocketManager INSTANCE;

    /**
     * Replaced by connect and close on the caller's thread while being read on OkHttp and Timer
     * threads.
     */
    private volatile SoldaVioWebSocketUtil webSocketUtil;

    /**
     * retryCount grows only while the network is available and resets on every open. As a result,
     * the stop branch in reconnect is reached only after Integer.MAX_VALUE counted retries with no
     * successful open.
     */
    private int maxRetryCount;
    private int retryCount;
    /**
     * WebSocket close codes that trigger a reconnect. 1000, the normal closure, is absent, so a
     * socket closed with 1000 is not reopened.
     */
    private List<Integer> needRetryErrorCodes;

    //心跳定时器
    private Timer heartbeatTimer;
    private TimerTask heartbeatTimerTask;

    //重连定时器
    private Timer retryTimer;
    private TimerTask retryTimerTask;

    public static SoldaVioOnlineSocketManager getInstance() {
        // The second null check under the class lock stops two threads that both saw null from
        // building two managers.
        if (INSTANCE == null) {
            synchronized (SoldaVioOnlineSocketManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new SoldaVioOnlineSocketManager();
                }
            }
        }
        return INSTANCE;
    }

    private SoldaVioOnlineSocketManager() {
        context = SoldaVioSdkApplication.getAppContext();

        needRetryErrorCodes = new ArrayList<>();

        needRetryErrorCodes.add(1001);
        needRetryErrorCodes.add(1002);
        needRetryErrorCodes.add(1003);
        needRetryErrorCodes.add(1004);
        needRetryErrorCodes.add(1005);
        needRetryErrorCodes.add(1006);
        needRetryErrorCodes.add(1007);
        needRetryErrorCodes.add(1008);
        needRetryErrorCodes.add(1009);
        needRetryErrorCodes.add(1010);
        needRetryErrorCodes.add(1011);
        needRetryErrorCodes.add(1012);
        needRetryErrorCodes.add(1013);
        needRetryErrorCodes.add(1014);
        needRetryErrorCodes.add(1015);

        maxRetryCount = Integer.MAX_VALUE;
        retryCount = 0;
    }

    public void connect() {
        // a new login's socket replaces the last one's
        close();
        // Building the util and calling connect only queues the handshake. onOpen reports back
        // later on an OkHttp thread.
        webSocketUtil = new SoldaVioWebSocketUtil(SoldaVioNetworkInterfaceConstants.serverUrl(SoldaVioNetworkInterfaceConstants.DEF_NET_ONLINE_SOCKET), this);
        webSocketUtil.connect();
    }

    /**
     * Nulling webSocketUtil makes every later event of the closed socket stale, including its
     * onClosed. Stopping both timers ensures no heartbeat or pending retry outlives the socket.
     */
    public void close() {
        if (null != webSocketUtil)
            webSocketUtil.close();
        webSocketUtil = null;

        stopHeartbeatTimer();
        stopRetryConnectTimer();
    }

    /**
     * With no network, the retry waits 10 s and is not counted; with a network it waits 3 s and
     * counts. For example, three online failures in a row leave retryCount at 3, while an offline
     * spell retries every 10 s without using up the count.
     */
    private void reconnect() {
        if (retryCount < maxRetryCount) {
            int second;
            if (SoldaVioDeviceUtil.getNetworkType(context).equals("unavailable")) {
                second = 10;
                SoldaVioLogUtil.d("socket connect retry, but no network");
            } else {
                second = 3;
                retryCount++;
                SoldaVioLogUtil.d("socket connect retry");
            }

            retryConnectTask(second);
        } else {
            SoldaVioLogUtil.d("socket stop connect retry");
            stopRetryConnectTimer();
        }
    }

    //发送user信息
    private void sendReport() {
        final SoldaVioUserModel currentUser = SoldaVioCurrentUserManager.getUser(context);
        // With no logged-in user there is nothing to report, so the whole connection and its
        // timers are shut down instead of staying open unidentified.
        if (null == currentUser) {
            close();
            return;
        }

        //组装数据
        SoldaVioBaseRequestData requestData = new SoldaVioBaseRequestData(context) {
            @Override
            protected SoldaVioRequestMap buildRequestParams() {
                SoldaVioRequestMap map = super.buildRequestParams();
                map.putParameter("userid", currentUser.getUserId());

                return map;
            }

            @Override
            public String getRequestUrl() {
                return "type=report";
            }
        };

        // The socket message is the type prefix joined by "&" to the encoded base parameters, then
        // trimmed.
        String message = (requestData.getRequestUrl() + "&" + SoldaVioInterfaceUtil.paramsString(requestData.getBaseRequestMap())).trim();
        SoldaVioLogUtil.d("socket send message : " + message);

        // If the socket was cleared meanwhile, the report is dropped. OkHttp's send returns false
        // when the socket is closing, closed, or its outgoing queue is full.
        if (null != webSocketUtil) {
            if (webSocketUtil.send(message))
                SoldaVioLogUtil.d("socket send message success");
            else
                SoldaVioLogUtil.d("socket send message failure");
        }
    }

    //发送心跳
    private void sendHeartbeat() {
        final String HEARTBEAT_MESSAGE = "type=heartbeat";

        SoldaVioLogUtil.d("socket send message : " + HEARTBEAT_MESSAGE);
        if (null != webSocketUtil) {
            if (webSocketUtil.send(HEARTBEAT_MESSAGE))
                SoldaVioLogUtil.d("socket send message success");
            else
                SoldaVioLogUtil.d("socket send message failure");
        }
    }

    @Override
    public void onOpen(WebSocket webSocket, Response response) {
        super.onOpen(webSocket, response);
        SoldaVioLogUtil.d("WebSocketListener onOpen");
        // A socket opened after it was replaced must not reset the retry count or start a
        // heartbeat for the current one.
        if (isStale(webSocket)) {
            return;
        }

        maxRetryCount = Integer.MAX_VALUE;
        retryCount = 0;
        sendReport();
        heartbeatTask();
    }

    @Override
    public void onMessage(WebSocket webSocket, String text) {
        super.onMessage(webSocket, text);
        if (TextUtils.isEmpty(text)) {
            SoldaVioLogUtil.d("WebSocketListener onMessage text: text is empty");
        } else {
            SoldaVioLogUtil.d("WebSocketListener onMessage text: " + text);
        }
    }

    @Override
    public void onMessage(WebSocket webSocket, ByteString bytes) {
        super.onMessage(webSocket, bytes);
        SoldaVioLogUtil.d("WebSocketListener onMessage bytes");
    }

    @Override
    public void onClosing(WebSocket webSocket, int code, String reason) {
        super.onClosing(webSocket, code, reason);
        SoldaVioLogUtil.d("WebSocketListener onClosing code = " + code + " reason = " + reason);
    }

    @Override
    public void onClosed(WebSocket webSocket, int code, String reason) {
        super.onClosed(webSocket, code, reason);
        SoldaVioLogUtil.d("WebSocketListener onClosed code = " + code + " reason = " + reason);
        if (isStale(webSocket)) {
            return;
        }
        // The heartbeat must stop before any retry, or it would keep sending into a closed socket.
        stopHeartbeatTimer();

        // The int code is autoboxed, so contains matches through Integer.equals.
        if (needRetryErrorCodes.contains(code)) {
            SoldaVioLogUtil.d("socket reconnect");
            reconnect();
        } else {
            SoldaVioLogUtil.d("socket close normal");
        }
    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
        super.onFailure(webSocket, t, response);
        SoldaVioLogUtil.d("WebSocketListener onFailure: " + t.toString());
        if (isStale(webSocket)) {
            return;
        }
        // A failure carries no close code, so every failure on the current socket reconnects,
        // including failed handshakes.
        stopHeartbeatTimer();
        reconnect();
    }

    // a socket closed or replaced since: its late events must not touch the current one's timers
    private boolean isStale(WebSocket webSocket) {
        // The volatile field is read once, so a concurrent close cannot null it between the check
        // and the isCurrent call.
        SoldaVioWebSocketUtil util = webSocketUtil;
        return null == util || !util.isCurrent(webSocket);
    }

    private void heartbeatTask() {
        stopHeartbeatTimer();

        //心跳定时
        heartbeatTimerTask = new TimerTask() {
            @Override
            public void run() {
                sendHeartbeat();
            }
        };

        heartbeatTimer = new Timer();
        // The first heartbeat goes out 10 s after open, then every 10 s, on the Timer's own
        // thread.
        heartbeatTimer.schedule(heartbeatTimerTask, 10 * 1000, 10 * 1000);
    }

    private void stopHeartbeatTimer() {
        if (null != heartbeatTimerTask) {
            heartbeatTimerTask.cancel();
            heartbeatTimerTask = null;
        }

        if (null != heartbeatTimer) {
            heartbeatTimer.cancel();
            heartbeatTimer = null;
        }
    }

    public void retryConnectTask(int second) {
        // Any pending retry is cancelled first, so at most one scheduled retry exists at a time.
        stopRetryConnectTimer();

        //连接重试定时
        retryTimerTask = new TimerTask() {
            @Override
            public void run() {
                if (null != webSocketUtil) {
                    // This opens a new socket from the same request and makes it current, so later
                    // events from the failed socket are treated as stale.
                    webSocketUtil.reconnect();
                }
            }
        };

        retryTimer = new Timer();
        retryTimer.schedule(retryTimerTask, second * 1000);
    }

    private void stopRetryConnectTimer() {
        // Timer.cancel discards scheduled tasks and ends the timer thread once any running task
        // completes.
        if (null != retryTimer) {
            retryTimer.cancel();
            retryTimer = null;
        }

        if (null != retryTimerTask) {
            retryTimerTask.cancel();
            retryTimerTask = null;
        }
    }

}
