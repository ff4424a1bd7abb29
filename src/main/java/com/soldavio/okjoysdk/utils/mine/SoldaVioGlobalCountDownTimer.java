/*
 * Process-wide single countdown, held by a lazily created holder singleton, that counts down in
 * one-second steps and reports the remaining whole seconds to a listener. startTimer creates a
 * timer only when none is running. continueTimer cancels any current timer and starts a new one
 * from the remaining seconds last recorded in mSecond. Both kinds of timer write mSecond on every
 * tick, then reset it to 0 and mTimer to null on finish, which lets a later startTimer run again.
 */
package com.soldavio.okjoysdk.utils.mine;

import android.os.CountDownTimer;

/**
 * 全局倒计时器工具类
 * 
 */
public class SoldaVioGlobalCountDownTimer {

    /**
     * Null whenever no countdown is active; cleared in onFinish and replaced by continueTimer.
     */
    private CountDownTimer mTimer;
    // 当前时间（—— 秒）
    private int mSecond;
    
    private SoldaVioGlobalCountDownTimer() {}
    
    /**
     * The holder class defers creating the instance until getInstance first runs, and class
     * initialization guarantees there is only one.
     */
    private static class SoldaVioHolder {
        private static final SoldaVioGlobalCountDownTimer INSTANCE = new SoldaVioGlobalCountDownTimer();
    }
    
    public static final SoldaVioGlobalCountDownTimer getInstance() {
        return SoldaVioHolder.INSTANCE;
    }
    
    /**
     * 开始计时
     * @param maxTime 最大计时长度（—— 秒）
     * @param listener 回调接口
     */
    public void startTimer(int maxTime, SoldaVioGlobalCountDownTimerListener listener) {
        // A second call while a countdown runs is ignored, even with a different maxTime or
        // listener.
        if (null == mTimer) {
            mTimer = new CountDownTimer(maxTime * 1000, 1000) {
                // The remaining milliseconds are cast to int and then divided, truncating down:
                // 4,980 ms left reports 4.
                @Override
                public void onTick(long millisUntilFinished) {
                    // 当前剩余时间（—— 秒）
                    mSecond = (int)millisUntilFinished / 1000;
                    if (null != listener) {
                        listener.onTick(mSecond);
                    }
                }

                @Override
                public void onFinish() {
                    if (null != listener) {
                        listener.onFinish();
                    }
                    mSecond = 0;
                    // Clearing the reference after the listener runs allows startTimer to create a
                    // fresh countdown.
                    mTimer = null;
                }
            }.start();
        }
    }
    
    /**
     * 继续计时
     * @param listener 回调接口
     */
    public void continueTimer(SoldaVioGlobalCountDownTimerListener listener) {
        // There is nothing to resume when no seconds remain, such as before any tick or after
        // finish.
        if (mSecond <= 0) {
            return;
        }

        // The old timer is cancelled first so that two countdowns never update mSecond at the same
        // time.
        if (null != mTimer) {
            mTimer.cancel();
            mTimer = null;
        }
        
        // Restarts from the truncated whole seconds, so the fraction is dropped: 4,980 ms left
        // resumes as a 4,000 ms countdown.
        mTimer = new CountDownTimer((mSecond * 1000), 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // 当前剩余时间（—— 秒）
                mSecond = (int)millisUntilFinished / 1000;
                if (null != listener) {
                    listener.onTick(mSecond);
                }
            }

            @Override
            public void onFinish() {
                if (null != listener) {
                    listener.onFinish();
                }
                mSecond = 0;
                mTimer = null;
            }
        }.start();
    } 
    
    /**
     * Callback that receives the remaining seconds on each tick and a notice when time runs out.
     */
    public static interface SoldaVioGlobalCountDownTimerListener {
        // 当前时间（—— 秒）
        public void onTick(int second);
        // 时间到
        public void onFinish();
    }
    
}
