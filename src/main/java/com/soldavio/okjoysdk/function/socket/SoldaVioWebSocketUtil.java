/*
 * Wraps one OkHttp client and the WebSocket most recently opened with it, all sharing one URL and
 * listener. connect and reconnect replace the held socket under the object lock, and isCurrent
 * lets the listener tell the held socket from earlier ones.
 */
package com.soldavio.okjoysdk.function.socket;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

public class SoldaVioWebSocketUtil {

    private OkHttpClient client;
    private WebSocket webSocket;
    private String wsUrl;
    private WebSocketListener listener;

    public SoldaVioWebSocketUtil(String wsUrl, WebSocketListener listener) {
        this.wsUrl = wsUrl;
        this.listener = listener;
        this.client = new OkHttpClient.Builder().build();
    }

    public synchronized void connect() {
        Request request = new Request.Builder()
                .url(wsUrl)
                .build();
        webSocket = client.newWebSocket(request, listener);
    }

    /**
     * Reuses the held socket's request, so this does nothing before connect has run or after close
     * has cleared the client.
     */
    public synchronized void reconnect() {
        if (webSocket != null && client != null) {
            webSocket = client.newWebSocket(webSocket.request(), listener);
        }
    }

    // the socket last opened here (synchronized with connect: its events may come first)
    public synchronized boolean isCurrent(WebSocket socket) {
        return socket == webSocket;
    }

    public boolean send(String text) {
        if (webSocket != null)
            return webSocket.send(text);
        return false;
    }

    public void cancel() {
        if (webSocket != null) {
            webSocket.cancel();
        }
    }

    public synchronized void close() {
        if (webSocket != null) {
            webSocket.close(1000, null);
        }

        if (null != client)
            client = null;
    }

}
