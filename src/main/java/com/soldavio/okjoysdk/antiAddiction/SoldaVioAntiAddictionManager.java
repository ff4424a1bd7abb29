package com.soldavio.okjoysdk.antiAddiction;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.soldavio.okjoysdk.config.SoldaVioSdkConfig;
import com.soldavio.okjoysdk.entity.response.SoldaVioAntiAdditionHeartResponseModel;
import com.soldavio.okjoysdk.entity.response.SoldaVioAntiAdditionTimeResponseModel;
import com.soldavio.okjoysdk.entity.response.SoldaVioRealNameResponseModel;
import com.soldavio.okjoysdk.login.fragment.SoldaVioRealNameFragment;
import com.soldavio.okjoysdk.network.util.SoldaVioInterfaceListener;
import com.soldavio.okjoysdk.network.util.SoldaVioInterfaceUtil;
import com.soldavio.okjoysdk.user.SoldaVioCurrentUserManager;
import com.soldavio.okjoysdk.user.SoldaVioUserModel;
import com.soldavio.okjoysdk.utils.mine.SoldaVioLogUtil;
import com.soldavio.okjoysdk.view.activity.SoldaVioRealNameActivity;
import com.soldavio.okjoysdk.view.dialog.SoldaVioCustomTipsDialog;

/**
 * 防沉迷：the login step after the activation code. It records the user's real-name state; with
 * anti-addiction on it also makes an unverified user verify, checks today's play time and keeps a
 * heartbeat running for a player who is not an adult, whose reply can end the session.
 */
public class SoldaVioAntiAddictionManager {

    public interface AntiAddictionOnListener {
        void onContinueLogin(SoldaVioUserModel userModel); // 继续登录

        void onLogout(String msg, boolean clear); // 退出登录；clear 为 true 时完全注销
    }

    // 心跳间隔
    private static final long HEART_BEAT_INTERVAL = 60 * 1000L;

    // 当前用户，心跳按其 userId 上报
    private static SoldaVioUserModel currentUserModel;

    private static Handler heartBeatHandler;
    private static HeartBeatTask heartBeatTask;

    /**
     * Updates the user the heartbeat reports for (after a real-name verification).
     */
    public static void setCurrentUserModel(SoldaVioUserModel userModel) {
        currentUserModel = userModel;
    }

    public static void antiAddictionStep(final Activity activity, final SoldaVioUserModel userModel, final AntiAddictionOnListener listener) {
        currentUserModel = userModel;
        // 查询实名状态
        SoldaVioInterfaceUtil.realNameStateInterfaceRequest(activity, userModel.getUserId(), new SoldaVioInterfaceListener<SoldaVioRealNameResponseModel>() {
            @Override
            public void onSuccess(SoldaVioRealNameResponseModel response) {
                // The same fields the real-name screen sets; saved so pay and user center read them.
                userModel.setReal("1".equals(response.getData().getState()));
                userModel.setAge(response.getData().getAge());
                userModel.setAdult(response.getData().getAdult() == 1);
                SoldaVioCurrentUserManager.saveUser(activity, userModel);

                if (!SoldaVioSdkConfig.JOY_DEF_ANTI_ADDICTION) {
                    listener.onContinueLogin(userModel);
                } else if (!userModel.isReal()) {
                    realNameStep(activity, listener);
                } else {
                    remainTimeStep(activity, userModel, listener);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                SoldaVioLogUtil.d("实名状态查询失败：code == " + code + " message == " + msg);
                // Without anti-addiction the state only feeds the real-name callback; with it,
                // the login cannot go on unchecked.
                if (!SoldaVioSdkConfig.JOY_DEF_ANTI_ADDICTION) {
                    listener.onContinueLogin(userModel);
                } else {
                    listener.onLogout(msg, true);
                }
            }
        });
    }

    /**
     * Opens the mandatory real-name screen in login mode; a finished verification goes on to the
     * play-time check, a cancel logs out.
     */
    private static void realNameStep(final Activity activity, final AntiAddictionOnListener listener) {
        SoldaVioRealNameFragment.realNameHandler(new SoldaVioRealNameFragment.RealNameFinishListener() {
            @Override
            public void onCancel() {
                listener.onLogout("未完成实名认证", true);
            }

            @Override
            public void onFinish(SoldaVioUserModel userModel) {
                remainTimeStep(activity, userModel, listener);
            }
        });
        Intent intent = new Intent(activity, SoldaVioRealNameActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("isLogin", true);
        bundle.putBoolean("isMust", true);
        intent.putExtras(bundle);
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }

    /**
     * Asks for today's remaining play time. An adult goes on at once. Any other player gets the
     * heartbeat; with time left (or no readable answer) the login goes on at once, with none left
     * it waits for the first heartbeat reply, which ends the session if the server says so.
     */
    private static void remainTimeStep(final Activity activity, final SoldaVioUserModel userModel, final AntiAddictionOnListener listener) {
        SoldaVioInterfaceUtil.antiAddictionRemainTimeInterfaceRequest(activity, userModel.getUserId(), new SoldaVioInterfaceListener<SoldaVioAntiAdditionTimeResponseModel>() {
            @Override
            public void onSuccess(SoldaVioAntiAdditionTimeResponseModel response) {
                String time = response.getData().getTime();
                SoldaVioLogUtil.d("今日剩余游戏时间（秒）：" + time);
                boolean hasTime;
                try {
                    hasTime = Long.parseLong(time) > 0;
                } catch (NumberFormatException e) {
                    hasTime = true;
                }
                playStep(activity, userModel, listener, hasTime);
            }

            @Override
            public void onFail(int code, String msg) {
                SoldaVioLogUtil.d("剩余游戏时间查询失败：code == " + code + " message == " + msg);
                playStep(activity, userModel, listener, true);
            }
        });
    }

    private static void playStep(Activity activity, SoldaVioUserModel userModel, AntiAddictionOnListener listener, boolean hasTime) {
        if (userModel.isAdult()) {
            stopHeartbeat();
            listener.onContinueLogin(userModel);
            return;
        }
        startHeartbeat(activity, listener, hasTime ? null : userModel);
        if (hasTime) {
            listener.onContinueLogin(userModel);
        }
    }

    /**
     * Starts the heartbeat (first beat now, then every HEART_BEAT_INTERVAL), stopping any previous
     * one. waitingUser, when not null, is the user whose login goes on after the first reply that
     * does not take the player offline.
     */
    private static void startHeartbeat(Activity activity, AntiAddictionOnListener listener, SoldaVioUserModel waitingUser) {
        stopHeartbeat();
        heartBeatHandler = new Handler(Looper.getMainLooper());
        heartBeatTask = new HeartBeatTask(activity, listener, waitingUser);
        heartBeatHandler.post(heartBeatTask);
    }

    /**
     * Stops the heartbeat; a reply still on its way is ignored.
     */
    public static void stopHeartbeat() {
        if (heartBeatTask != null) {
            heartBeatHandler.removeCallbacks(heartBeatTask);
            heartBeatTask = null;
        }
    }

    private static class HeartBeatTask implements Runnable {
        final Activity activity;
        final AntiAddictionOnListener listener;
        SoldaVioUserModel waitingUser;

        HeartBeatTask(Activity activity, AntiAddictionOnListener listener, SoldaVioUserModel waitingUser) {
            this.activity = activity;
            this.listener = listener;
            this.waitingUser = waitingUser;
        }

        @Override
        public void run() {
            SoldaVioInterfaceUtil.antiAddictionHeartBeatInterfaceRequest(activity, currentUserModel.getUserId(), new SoldaVioInterfaceListener<SoldaVioAntiAdditionHeartResponseModel>() {
                @Override
                public void onSuccess(SoldaVioAntiAdditionHeartResponseModel response) {
                    if (heartBeatTask != HeartBeatTask.this) {
                        return;
                    }
                    handleReply(response);
                }

                @Override
                public void onFail(int code, String msg) {
                    SoldaVioLogUtil.d("防沉迷心跳失败：code == " + code + " message == " + msg);
                    if (heartBeatTask == HeartBeatTask.this) {
                        continueWaitingLogin();
                    }
                }
            });
            heartBeatHandler.postDelayed(this, HEART_BEAT_INTERVAL);
        }

        // show "1": the message is shown; offline "1": the session ends (after the message, if shown)
        private void handleReply(SoldaVioAntiAdditionHeartResponseModel response) {
            final String msg = response.getMsg();
            boolean show = "1".equals(response.getData().getShow());
            final boolean offline = "1".equals(response.getData().getOffline());
            final boolean clear = "1".equals(response.getData().getClear());
            if (offline) {
                stopHeartbeat();
            }
            if (show && !activity.isFinishing()) {
                SoldaVioCustomTipsDialog tipsDialog = new SoldaVioCustomTipsDialog(activity);
                tipsDialog.setMessage(msg).show();
                if (offline) {
                    tipsDialog.setOnClickListener(new SoldaVioCustomTipsDialog.OnClickListener() {
                        @Override
                        public void onSureButtonClick(View view) {
                            listener.onLogout(msg, clear);
                        }

                        @Override
                        public void onCancelButtonClick(View view) {

                        }
                    });
                }
            } else if (offline) {
                listener.onLogout(msg, clear);
            }
            if (!offline) {
                continueWaitingLogin();
            }
        }

        private void continueWaitingLogin() {
            if (waitingUser != null) {
                SoldaVioUserModel userModel = waitingUser;
                waitingUser = null;
                listener.onContinueLogin(userModel);
            }
        }
    }
}
