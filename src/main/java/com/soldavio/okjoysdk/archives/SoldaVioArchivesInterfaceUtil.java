/*
 * Talks to the archive server over OkHttp: it uploads a save file as a multipart form, asks the
 * server for the current save record, and streams a file from a URL to local storage. Each call is
 * queued with enqueue and returns at once, so every result reaches the listener on OkHttp's
 * background thread and not on the caller's thread. Upload and query both sign gameId and userCode
 * through sign() and treat a JSON code of 1 as success. A non-200 status, an empty body or an IO
 * failure becomes onFail with CODE_NETWORK_ERROR or CODE_EMPTY_RESPONSE. With a null listener,
 * outcomes go only to the log.
 */
package com.soldavio.okjoysdk.archives;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.soldavio.okjoysdk.entity.base.SoldaVioBaseResponseModel;
import com.soldavio.okjoysdk.entity.response.SoldaVioArchivesGetFileResponseModel;
import com.soldavio.okjoysdk.network.config.SoldaVioNetworkInterfaceConstants;
import com.soldavio.okjoysdk.network.util.SoldaVioBaseNetworkUtil;
import com.soldavio.okjoysdk.network.util.SoldaVioInterfaceListener;
import com.soldavio.okjoysdk.utils.mine.SoldaVioLogUtil;
import com.soldavio.okjoysdk.utils.mine.SoldaVioMessageDigestUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class SoldaVioArchivesInterfaceUtil {

    //上传存档文件
    public static void uploadFile(String gameId, String userCode, String filePath, String fileName, SoldaVioInterfaceListener<Void> listener) {
        // OkHttp reads the file from filePath only when the body is written to the network, so a
        // file changed after this call but before sending is uploaded in its new state. fileName
        // is the name the server receives and does not depend on the local path.
        RequestBody fileRequestBody = RequestBody.create(MediaType.parse("multipart/form-data"), new File(filePath));
        // The sign field covers gameId and userCode only, so the file bytes and fileName are not
        // part of the signature.
        RequestBody builderRequestBody = new MultipartBody.Builder().
                setType(MultipartBody.FORM).
                addFormDataPart("gameId", gameId).
                addFormDataPart("userCode", userCode).
                addFormDataPart("sign", sign(gameId, userCode)).
                addFormDataPart("file", fileName, fileRequestBody).build();
        // The URL comes from serverUrl with the upload endpoint constant, and the request is sent
        // as a POST of the multipart form.
        Request request = new Request.Builder().url(SoldaVioNetworkInterfaceConstants.serverUrl(SoldaVioNetworkInterfaceConstants.DEF_NET_INTERFACE_ARCHIVES_UPLOAD_FILE)).method("POST", builderRequestBody).build();

        // enqueue does not block. Listener code that touches UI must switch to the main thread
        // itself, because these callbacks run on a worker thread.
        OkHttpClient client = new OkHttpClient();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                String msg = "上传存档文件失败：" + e.getLocalizedMessage();
                SoldaVioLogUtil.d(msg);
                if (listener != null) {
                    listener.onFail(SoldaVioBaseNetworkUtil.CODE_NETWORK_ERROR, msg);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read in full as a string before the status is checked, using the
                // platform default charset.
                String result = new String(response.body().bytes());
                // Only status 200 is accepted. Any other status, including other 2xx codes, is
                // reported as CODE_NETWORK_ERROR with the status in the message.
                if(response.code() == HttpURLConnection.HTTP_OK){
                    if(!TextUtils.isEmpty(result)){
                        Gson gson = new Gson();
                        SoldaVioBaseResponseModel responseModel = gson.fromJson(result, SoldaVioBaseResponseModel.class);
                        // A business code of 1 means success. Any other value passes the server's
                        // own code and msg straight to the listener, and this branch writes no log
                        // line.
                        if(responseModel.getCode() == 1){
                            if (listener != null) {
                                // Upload returns no data, so success carries null.
                                listener.onSuccess(null);
                            }
                        }else{
                            if (listener != null) {
                                listener.onFail(responseModel.getCode(), responseModel.getMsg());
                            }
                        }
                    }else{
                        String msg = "上传存档文件失败：接口响应数据为空";
                        SoldaVioLogUtil.d(msg);
                        if (listener != null) {
                            // An empty body gets its own code so callers can tell it apart from a
                            // transport failure.
                            listener.onFail(SoldaVioBaseNetworkUtil.CODE_EMPTY_RESPONSE, msg);
                        }
                    }
                }else{
                    String msg = "上传存档文件失败：接口错误 code = " + response.code();
                    SoldaVioLogUtil.d(msg);
                    if (listener != null) {
                        listener.onFail(SoldaVioBaseNetworkUtil.CODE_NETWORK_ERROR, msg);
                    }
                }
            }
        });
    }

    //获取存档文件
    public static void getFile(String gameId, String userCode, SoldaVioInterfaceListener<SoldaVioArchivesGetFileResponseModel> listener) {
        // This is the same signed form as the upload, without the file part, so the same gameId
        // and userCode give the same sign value.
        RequestBody builderRequestBody = new MultipartBody.Builder().
                setType(MultipartBody.FORM).
                addFormDataPart("gameId", gameId).
                addFormDataPart("userCode", userCode).
                addFormDataPart("sign", sign(gameId, userCode)).build();
        Request request = new Request.Builder().url(SoldaVioNetworkInterfaceConstants.serverUrl(SoldaVioNetworkInterfaceConstants.DEF_NET_INTERFACE_ARCHIVES_DOWNLOAD_FILE)).method("POST", builderRequestBody).build();

        OkHttpClient client = new OkHttpClient();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                String msg = "获取存档文件失败：" + e.getLocalizedMessage();
                SoldaVioLogUtil.d(msg);
                if (listener != null) {
                    listener.onFail(SoldaVioBaseNetworkUtil.CODE_NETWORK_ERROR, msg);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = new String(response.body().bytes());
                if(response.code() == HttpURLConnection.HTTP_OK){
                    if(!TextUtils.isEmpty(result)){
                        // The full raw response is logged before parsing.
                        SoldaVioLogUtil.d("返回数据：" + result);
                        Gson gson = new Gson();
                        SoldaVioArchivesGetFileResponseModel responseModel = gson.fromJson(result, SoldaVioArchivesGetFileResponseModel.class);
                        if(responseModel.getCode() == 1){
                            if (listener != null) {
                                // The whole model is handed on, and the manager reads
                                // getData().getAddress() from it as the download URL.
                                listener.onSuccess(responseModel);
                            }
                        }else{
                            if (listener != null) {
                                listener.onFail(responseModel.getCode(), responseModel.getMsg());
                            }
                        }
                    }else{
                        String msg = "获取存档文件失败：接口响应数据为空";
                        SoldaVioLogUtil.d(msg);
                        if (listener != null) {
                            listener.onFail(SoldaVioBaseNetworkUtil.CODE_EMPTY_RESPONSE, msg);
                        }
                    }
                }else{
                    String msg = "获取存档文件失败：接口错误 code = " + response.code();
                    SoldaVioLogUtil.d(msg);
                    if (listener != null) {
                        listener.onFail(SoldaVioBaseNetworkUtil.CODE_NETWORK_ERROR, msg);
                    }
                }
            }
        });
    }

    //文件下载
    public static void fileDownload(String url, String filePath, SoldaVioInterfaceListener<Void> listener) {
        // This is a plain GET with no signing. The url is used as given, for example the address
        // returned by getFile.
        Request request = new Request.Builder().url(url).build();
        OkHttpClient client = new OkHttpClient();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                String msg = "下载存档文件失败："+ e.getLocalizedMessage();
                SoldaVioLogUtil.d(msg);
                if (listener != null) {
                    listener.onFail(SoldaVioBaseNetworkUtil.CODE_NETWORK_ERROR, msg);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if(response.code() == HttpURLConnection.HTTP_OK){
                    // The body is copied in 1024-byte chunks, so the whole file is never held in
                    // memory.
                    InputStream is = response.body().byteStream();
                    byte[] buf = new byte[1024];
                    int len = 0;
                    FileOutputStream fos = null;
                    try {
                        // FileOutputStream creates or truncates the file, but it cannot create
                        // missing directories, so the manager creates the parent directory before
                        // calling this.
                        fos = new FileOutputStream(filePath);
                        while ((len = is.read(buf)) != -1) {
                            fos.write(buf, 0, len);
                        }
                        //存档文件下载成功
                        if (listener != null) {
                            // Success is reported only after read has returned -1, which means
                            // every chunk has been written.
                            listener.onSuccess(null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        String msg = "保存存档文件失败："+ e.getLocalizedMessage();
                        SoldaVioLogUtil.d(msg);
                        // Any failure during the copy deletes the partly written file so that no
                        // truncated save is left at filePath. Disk errors are still reported as
                        // CODE_NETWORK_ERROR.
                        if(new File(filePath).exists()){
                            new File(filePath).delete();
                        }
                        if (listener != null) {
                            listener.onFail(SoldaVioBaseNetworkUtil.CODE_NETWORK_ERROR, msg);
                        }
                    } finally {
                        // Both streams are closed whether the copy worked or not. Closing the body
                        // stream also releases the response.
                        if (is != null) {
                            is.close();
                        }
                        if (fos != null) {
                            fos.close();
                        }
                    }
                }else{
                    // The body is not read on this path, so the response is closed here to release
                    // the connection.
                    response.close();
                    String msg = "获取存档文件失败：接口错误 code = " + response.code();
                    SoldaVioLogUtil.d(msg);
                    if (listener != null) {
                        listener.onFail(SoldaVioBaseNetworkUtil.CODE_NETWORK_ERROR, msg);
                    }
                }
            }
        });
    }

    /**
     * Builds "gameId=<gameId>&userCode=<userCode>", appends a fixed suffix and returns the
     * 32-character lowercase hex MD5 of the result. For example, gameId "10" and userCode "u1"
     * give "gameId=10&userCode=u1" plus the suffix. The server must build the same string, so the
     * order and format of the fields must not change.
     */
    private static String sign(String gameId, String userCode) {
        String temp = "gameId=" + gameId + "&userCode=" + userCode + "YOUR_SIGN_SECRET";
        return SoldaVioMessageDigestUtil.md5LowerCaseDigit32(temp);
    }

}
