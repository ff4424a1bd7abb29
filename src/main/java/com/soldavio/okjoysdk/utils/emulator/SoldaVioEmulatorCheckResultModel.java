/*
 * Plain holder pairing an emulator-check verdict code (0, 1 or 2 per the constants) with the
 * anomaly text found.
 */
package com.soldavio.okjoysdk.utils.emulator;

public class SoldaVioEmulatorCheckResultModel {
    //疑似模拟器
    public static final int RESULT_MAYBE_EMULATOR = 0;
    //一定是模拟器
    public static final int RESULT_EMULATOR = 1;
    //未知
    public static final int RESULT_UNKNOWN = 2;

    /**
     * Result is not checked against the three constants.
     */
    public SoldaVioEmulatorCheckResultModel(int result, String value) {
        this.result = result;
        this.value = value;
    }

    //表示结果
    public int result;
    //发现的异常信息
    public String value;
}
