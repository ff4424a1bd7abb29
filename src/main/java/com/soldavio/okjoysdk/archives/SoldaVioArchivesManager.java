/*
 * Serves as the public entry point for save-archive operations. It checks the login state and the
 * arguments, takes gameId from SoldaVioSdkConfig and userCode from the current user, then calls
 * SoldaVioArchivesInterfaceUtil. Every outcome is wrapped in a SoldaVioSdkArchivesCallBackModel
 * and passed to a static listener on SoldaVioSdkCallBackManager: one for uploads and one for
 * get-file. getFile chains two requests: it first fetches the archive's download address and then,
 * if asked, downloads the file to filePath. Validation failures are reported on the calling
 * thread, and network results arrive on OkHttp's worker thread. Each listener field is read when
 * the result arrives, not when the call starts.
 */
package com.soldavio.okjoysdk.archives;

import android.content.Context;
import android.text.TextUtils;

import com.soldavio.okjoysdk.api.manager.SoldaVioSdkCallBackManager;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkArchivesCallBackModel;
import com.soldavio.okjoysdk.config.SoldaVioSdkConfig;
import com.soldavio.okjoysdk.entity.response.SoldaVioArchivesGetFileResponseModel;
import com.soldavio.okjoysdk.network.util.SoldaVioInterfaceListener;
import com.soldavio.okjoysdk.user.SoldaVioCurrentUserManager;
import com.soldavio.okjoysdk.utils.mine.SoldaVioLogUtil;
import com.soldavio.okjoysdk.utils.mine.SoldaVioMessageDigestUtil;

import java.io.File;

public class SoldaVioArchivesManager {

    //上传存档文件
    public static void uploadFile(final Context context,final String filePath,String fileName){
        // The login check comes first, so no argument checks or requests happen while logged out.
        if(!SoldaVioSdkConfig.JOY_DEF_HAS_LOGIN){
            SoldaVioLogUtil.d("存档上传文件失败：必须先登录");
            if(SoldaVioSdkCallBackManager.archivesUploadFileListener != null){
                SoldaVioSdkArchivesCallBackModel callBackModel = new SoldaVioSdkArchivesCallBackModel("存档上传文件失败：必须先登录");
                SoldaVioSdkCallBackManager.archivesUploadFileListener.onFailure(callBackModel);
            }
            return;
        }

        if(TextUtils.isEmpty(filePath)){
            SoldaVioLogUtil.d("存档上传文件失败：文件路径不能为空");
            if(SoldaVioSdkCallBackManager.archivesUploadFileListener != null){
                SoldaVioSdkArchivesCallBackModel callBackModel = new SoldaVioSdkArchivesCallBackModel("存档上传文件失败：文件路径不能为空");
                SoldaVioSdkCallBackManager.archivesUploadFileListener.onFailure(callBackModel);
            }
            return;
        }

        File targetFile = new File(filePath);
        // Only existence is checked here, and the file itself is read later, when the request is
        // sent.
        if(!targetFile.exists()){
            SoldaVioLogUtil.d("存档上传文件失败：文件不存在");
            if(SoldaVioSdkCallBackManager.archivesUploadFileListener != null){
                SoldaVioSdkArchivesCallBackModel callBackModel = new SoldaVioSdkArchivesCallBackModel("存档上传文件失败：文件不存在");
                SoldaVioSdkCallBackManager.archivesUploadFileListener.onFailure(callBackModel);
            }
            return;
        }

        if(TextUtils.isEmpty(fileName)){
            // With no name given, the MD5 of the path is used, so the same path always uploads
            // under the same 32-character hex name.
            fileName = SoldaVioMessageDigestUtil.md5LowerCaseDigit32(filePath);
        }

        // The userCode sent to the server is the current user's id.
        String userCode = SoldaVioCurrentUserManager.getUser(context).getUserId();

        // The inner listener turns the low-level result into the SDK callback. On failure the
        // numeric code is dropped and only msg reaches the caller.
        SoldaVioArchivesInterfaceUtil.uploadFile(SoldaVioSdkConfig.JOY_DEF_GAME_ID, userCode, filePath, fileName, new SoldaVioInterfaceListener<Void>() {
            @Override
            public void onSuccess(Void model) {
                SoldaVioLogUtil.d("存档文件上传文件成功");
                if(SoldaVioSdkCallBackManager.archivesUploadFileListener != null){
                    SoldaVioSdkArchivesCallBackModel callBackModel = new SoldaVioSdkArchivesCallBackModel("存档文件上传文件成功");
                    SoldaVioSdkCallBackManager.archivesUploadFileListener.onSuccess(callBackModel);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                SoldaVioLogUtil.d(msg);
                if(SoldaVioSdkCallBackManager.archivesUploadFileListener != null){
                    SoldaVioSdkArchivesCallBackModel callBackModel = new SoldaVioSdkArchivesCallBackModel(msg);
                    SoldaVioSdkCallBackManager.archivesUploadFileListener.onFailure(callBackModel);
                }
            }
        });
    }

    //获取存档文件
    public static void getFile(final Context context,final boolean needDownload,final String filePath){
        // The login check comes first here too, before filePath is looked at.
        if(!SoldaVioSdkConfig.JOY_DEF_HAS_LOGIN){
            SoldaVioLogUtil.d("获取存档文件失败：必须先登录");
            if(SoldaVioSdkCallBackManager.archivesGetFileListener != null){
                SoldaVioSdkArchivesCallBackModel callBackModel = new SoldaVioSdkArchivesCallBackModel("获取存档文件失败：必须先登录");
                SoldaVioSdkCallBackManager.archivesGetFileListener.onFailure(callBackModel);
            }
            return;
        }

        if(needDownload){
            // filePath is required only when downloading. With needDownload false it is ignored
            // and only the URL is returned.
            if(TextUtils.isEmpty(filePath)){
                SoldaVioLogUtil.d("获取存档文件失败：选择下载，filePath不能为空");
                if(SoldaVioSdkCallBackManager.archivesGetFileListener != null){
                    SoldaVioSdkArchivesCallBackModel callBackModel = new SoldaVioSdkArchivesCallBackModel("获取存档文件失败：选择下载，filePath不能为空");
                    SoldaVioSdkCallBackManager.archivesGetFileListener.onFailure(callBackModel);
                }
                return;
            }
        }

        String userCode = SoldaVioCurrentUserManager.getUser(context).getUserId();
        SoldaVioArchivesInterfaceUtil.getFile(SoldaVioSdkConfig.JOY_DEF_GAME_ID, userCode, new SoldaVioInterfaceListener<SoldaVioArchivesGetFileResponseModel>() {
            @Override
            public void onSuccess(SoldaVioArchivesGetFileResponseModel model) {
                String fileUrl = model.getData().getAddress();
                // A server success with an empty address is still reported as a failure, so
                // callers never receive an empty URL.
                if(!TextUtils.isEmpty(fileUrl)){
                    SoldaVioLogUtil.d("存档文件下载地址：" + fileUrl);
                    if(needDownload){
                        // getAbsoluteFile lets a bare name such as "slot.dat" resolve to the
                        // working directory, where getParent on the relative path would return
                        // null. The directory is created before the download because the output
                        // stream cannot create it.
                        String directoryPath = new File(filePath).getAbsoluteFile().getParent();
                        if(!new File(directoryPath).exists()){
                            SoldaVioLogUtil.d("存档文件下载，本地路径不存在，创建路径：" + directoryPath);
                            new File(directoryPath).mkdirs();
                        }
                        SoldaVioLogUtil.d("前往下载存档文件");
                        SoldaVioArchivesInterfaceUtil.fileDownload(fileUrl, filePath, new SoldaVioInterfaceListener<Void>() {
                            @Override
                            public void onSuccess(Void model) {
                                if(SoldaVioSdkCallBackManager.archivesGetFileListener != null){
                                    // The success model carries both the remote URL and the local
                                    // path the file was written to.
                                    SoldaVioSdkArchivesCallBackModel callBackModel = new SoldaVioSdkArchivesCallBackModel("存档文件下载成功", fileUrl);
                                    callBackModel.setFilePath(filePath);
                                    SoldaVioSdkCallBackManager.archivesGetFileListener.onSuccess(callBackModel);
                                }
                            }

                            @Override
                            public void onFail(int code, String msg) {
                                SoldaVioLogUtil.d(msg);
                                if(SoldaVioSdkCallBackManager.archivesGetFileListener != null) {
                                    SoldaVioSdkArchivesCallBackModel callBackModel = new SoldaVioSdkArchivesCallBackModel(msg);
                                    SoldaVioSdkCallBackManager.archivesGetFileListener.onFailure(callBackModel);
                                }
                            }
                        });
                    }else{
                        if(SoldaVioSdkCallBackManager.archivesGetFileListener != null){
                            // Without a download, the caller gets only the address and is
                            // responsible for fetching it.
                            SoldaVioSdkArchivesCallBackModel callBackModel = new SoldaVioSdkArchivesCallBackModel("获取存档地址成功",fileUrl);
                            SoldaVioSdkCallBackManager.archivesGetFileListener.onSuccess(callBackModel);
                        }
                    }
                }else{
                    SoldaVioLogUtil.d("获取存档文件失败：下载地址为空");
                    if(SoldaVioSdkCallBackManager.archivesGetFileListener != null){
                        SoldaVioSdkArchivesCallBackModel callBackModel = new SoldaVioSdkArchivesCallBackModel("获取存档文件失败：下载地址为空");
                        SoldaVioSdkCallBackManager.archivesGetFileListener.onFailure(callBackModel);
                    }
                }
            }

            @Override
            public void onFail(int code, String msg) {
                SoldaVioLogUtil.d(msg);
                if(SoldaVioSdkCallBackManager.archivesGetFileListener != null) {
                    // Failures of the address request arrive here with the server's or the network
                    // layer's message.
                    SoldaVioSdkArchivesCallBackModel callBackModel = new SoldaVioSdkArchivesCallBackModel(msg);
                    SoldaVioSdkCallBackManager.archivesGetFileListener.onFailure(callBackModel);
                }
            }
        });
    }

}
