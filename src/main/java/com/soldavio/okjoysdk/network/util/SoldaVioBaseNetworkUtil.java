/*
 * Wraps one shared okhttp client. postRequest sends a form body to an address built from the SDK's
 * server, and getRequest fetches a full address. Both go through send, which runs the call off the
 * main thread and posts one outcome to the listener on the main looper: either the body text, or a
 * code and message. The failure codes are local values, not HTTP statuses.
 */
package com.soldavio.okjoysdk.network.util;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.soldavio.okjoysdk.network.config.SoldaVioNetworkInterfaceConstants;
import com.soldavio.okjoysdk.utils.mine.SoldaVioLogUtil;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Sends requests with okhttp (async) and hands the reply text back on the main thread.
 */
public class SoldaVioBaseNetworkUtil {

    // Local failure codes (SoldaVioArchivesInterfaceUtil reports them too)
    public static final int CODE_NETWORK_ERROR = 100000;   // I/O or HTTP error
    public static final int CODE_EMPTY_RESPONSE = 100001;  // empty reply body

    private static final MediaType FORM = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");

    /**
     * One client serves every call, so connections and threads are shared. Connect, read and write
     * each give up after 15 seconds, which ends in onFailure.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)
            .build();

    public interface SoldaVioBaseNetworkListener {
        void onSuccess(String json);

        void onFailure(int code, String msg);
    }

    /**
     * POST to the SDK's server; the address goes through SoldaVioNetworkInterfaceConstants.serverUrl.
     * @param body the form body, "data=..." (SoldaVioBaseRequestData.getRequestParams())
     */
    public static void postRequest(String url, String body, SoldaVioBaseNetworkListener listener) {
        // RequestBody.create sends the string unchanged as UTF-8 under the form type; no encoding
        // is added here.
        Request request = new Request.Builder()
                .url(SoldaVioNetworkInterfaceConstants.serverUrl(url))
                .post(RequestBody.create(FORM, body))
                .build();
        send(request, listener);
    }

    /**
     * GET of an address as given (not the SDK's server: WeChat's web API).
     */
    public static void getRequest(String url, SoldaVioBaseNetworkListener listener) {
        send(new Request.Builder().url(url).get().build(), listener);
    }

    private static void send(final Request request, final SoldaVioBaseNetworkListener listener) {
        SoldaVioLogUtil.d("请求地址：" + request.url());
        // enqueue runs the call on okhttp's worker threads, so both outcomes are routed through
        // the main looper before any listener runs.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(listener, CODE_NETWORK_ERROR, "网络请求失败：" + e.getLocalizedMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                String result;
                // try-with-resources closes the body on every path. The body is read before the
                // status check, so an error reply is consumed too.
                try (ResponseBody body = response.body()) {
                    result = body == null ? "" : body.string();
                } catch (IOException e) {
                    fail(listener, CODE_NETWORK_ERROR, "网络请求失败：" + e.getLocalizedMessage());
                    return;
                }
                // A non-2xx status counts as a network error even when a body came back. For
                // example, status 500 yields the message ending in code = 500.
                if (!response.isSuccessful()) {
                    fail(listener, CODE_NETWORK_ERROR, "接口错误 code = " + response.code());
                    return;
                }
                // A missing body was turned into empty text above, so it also ends here with the
                // empty-response code.
                if (TextUtils.isEmpty(result)) {
                    fail(listener, CODE_EMPTY_RESPONSE, "接口响应数据为空");
                    return;
                }
                SoldaVioLogUtil.d("返回数据：" + result);
                final String json = result;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onSuccess(json);
                        }
                    }
                });
            }
        });
    }

    private static void fail(final SoldaVioBaseNetworkListener listener, final int code, final String msg) {
        SoldaVioLogUtil.d(msg);
        // Logs on the calling thread, then delivers on the main thread just as a success is
        // delivered. A null listener only gets the log.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onFailure(code, msg);
                }
            }
        });
    }
}
