/*
 * Keeps the last accepted sample and its time as shared state; each accepted event is compared
 * with them and then replaces them, so detection always measures change from the previous accepted
 * sample.
 */
package com.DraleVik.common;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import com.DraleVik.core.JoyGameSdk;

/**
 * Detects shakes from changes between accelerometer samples and posts MSG_SHAKE when the
 * scaled speed exceeds shakeThreshold.
 */
public class ShakeSensorEventListener implements SensorEventListener {

    /**
     * In milliseconds, compared against differences of System.currentTimeMillis.
     */
    static final int UPDATE_INTERVAL = 100;

    /**
     * 振动阈值
     */
    public int shakeThreshold = 3500;

    /**
     * 记录上一次更新时间
     */
    long mLastUpdateTime;

    /**
     * 上一次加速度的x值
     */
    float mLastX;
    /**
     * 上一次加速度的y值
     */
    float mLastY;

    /**
     * 上一次加速度的z值
     */
    float mLastZ;

    /**
     * 加速度传感器数值变化时调用
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        // 只处理加速度传感器
        switch (event.sensor.getType()) {
            case Sensor.TYPE_ACCELEROMETER:
                long currentTime = System.currentTimeMillis();
                // On the first event mLastUpdateTime is 0, so diffTime is the whole epoch time and
                // the speed is near zero, which keeps the first sample from counting as a shake.
                long diffTime = currentTime - mLastUpdateTime;

                // 每隔100毫秒进行计算
                if (diffTime >= UPDATE_INTERVAL) {
                    mLastUpdateTime = currentTime;

                    float x = event.values[0];
                    float y = event.values[1];
                    float z = event.values[2];

                    // 用本次与上一次加速度的差值计算晃动速度
                    float deltaX = x - mLastX;
                    float deltaY = y - mLastY;
                    float deltaZ = z - mLastZ;

                    // Worked example: deltas 30, 20, 10 over a diffTime of 100 give sqrt(1400) ≈
                    // 37.4, and 37.4 / 100 × 10000 ≈ 3742, above the default 3500; deltas 3, 4, 0
                    // give only 500. A longer gap lowers the speed for the same change.
                    double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ) / diffTime * 10000;

                    mLastX = x;
                    mLastY = y;
                    mLastZ = z;
                    // 速度超过阈值时通知摇一摇
                    if (((float) speed) > this.shakeThreshold) {
                        JoyGameSdk.getInstance().sendMessage(JoyGameSdk.MSG_SHAKE);
                    }
                }


                break;
        }
    }

    /**
     * 设置传感器精度变化后的回调
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}
