/*
 * Decides once per process whether the app runs in an emulator, using four checks: the hardware
 * name, emulator files on disk, build properties, and the light sensor. The hardware and file
 * checks give a sure answer; the build properties and a missing light sensor only add suspicion.
 * isEmulator combines these results, caches the answer, and returns the cached value on every
 * later call, even when a different Context is passed. The class is a lazily created singleton
 * reached through getSingleInstance.
 */
package com.soldavio.okjoysdk.utils.emulator;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Tells an emulator from a device by the build properties, the emulator's own files and the
 * sensors. One sure sign, or two suspicious ones, make an emulator. The answer does not change
 * while the process runs, so it is worked out once.
 */
public class SoldaVioEmulatorCheckUtil {

    /**
     * Marked volatile so the double-checked creation in getSingleInstance hands other threads a
     * fully built instance.
     */
    private static volatile SoldaVioEmulatorCheckUtil singleInstance;

    /**
     * Boxed so that null means the checks have not run yet. It is read and written only inside the
     * synchronized isEmulator.
     */
    private Boolean emulator;

    /**
     * Matched as substrings of the lowercased Build.HARDWARE, so any hardware name that contains
     * one of these counts.
     */
    private static final String[] EMULATOR_HARDWARE = {"goldfish", "ranchu", "vbox86", "nox", "ttvm"};
    /**
     * If any one of these paths exists, that is a sure sign. The paths are tried in order, and the
     * check stops at the first hit.
     */
    private static final String[] EMULATOR_FILES = {
            "/dev/socket/qemud",
            "/dev/qemu_pipe",
            "/sys/qemu_trace",
            "/system/bin/qemu-props",
            "/system/lib/libc_malloc_debug_qemu.so",
            "/system/bin/nox-prop",
            "/system/bin/ttVM-prop",
            "/system/bin/microvirtd",
            "/fstab.vbox86",
    };

    private SoldaVioEmulatorCheckUtil() {
    }

    public static SoldaVioEmulatorCheckUtil getSingleInstance() {
        if (singleInstance == null) {
            synchronized (SoldaVioEmulatorCheckUtil.class) {
                // The second check inside the lock stops two threads that both saw null from
                // creating two instances.
                if (singleInstance == null) {
                    singleInstance = new SoldaVioEmulatorCheckUtil();
                }
            }
        }
        return singleInstance;
    }

    public synchronized boolean isEmulator(Context context) {
        if (emulator == null) {
            // All four checks run, even after a sure sign, and only their verdicts are used.
            List<SoldaVioEmulatorCheckResultModel> results = new ArrayList<>();
            results.add(checkHardware());
            results.add(checkFiles());
            results.add(checkBuildProperties());
            results.add(checkLightSensor(context));
            int suspicious = 0;
            boolean sure = false;
            for (SoldaVioEmulatorCheckResultModel result : results) {
                if (result.result == SoldaVioEmulatorCheckResultModel.RESULT_EMULATOR) {
                    sure = true;
                } else if (result.result == SoldaVioEmulatorCheckResultModel.RESULT_MAYBE_EMULATOR) {
                    suspicious++;
                }
            }
            // Example: suspicious build properties plus no light sensor give suspicious = 2, so
            // the answer is emulator. Only one of the two, with no sure sign, gives false. Only
            // these two checks can add suspicion, so 2 is the most it can reach.
            emulator = sure || suspicious >= 2;
        }
        // Unboxes the cached value. From the second call on, neither the checks nor the Context
        // are used.
        return emulator;
    }

    private SoldaVioEmulatorCheckResultModel checkHardware() {
        // lower turns a null into "", so contains simply finds no match instead of throwing.
        String hardware = lower(Build.HARDWARE);
        for (String name : EMULATOR_HARDWARE) {
            if (hardware.contains(name)) {
                return new SoldaVioEmulatorCheckResultModel(SoldaVioEmulatorCheckResultModel.RESULT_EMULATOR, hardware);
            }
        }
        return new SoldaVioEmulatorCheckResultModel(SoldaVioEmulatorCheckResultModel.RESULT_UNKNOWN, hardware);
    }

    private SoldaVioEmulatorCheckResultModel checkFiles() {
        for (String path : EMULATOR_FILES) {
            // Only existence is tested, and a path the app cannot access counts as absent.
            if (new File(path).exists()) {
                return new SoldaVioEmulatorCheckResultModel(SoldaVioEmulatorCheckResultModel.RESULT_EMULATOR, path);
            }
        }
        return new SoldaVioEmulatorCheckResultModel(SoldaVioEmulatorCheckResultModel.RESULT_UNKNOWN, null);
    }

    private SoldaVioEmulatorCheckResultModel checkBuildProperties() {
        String fingerprint = lower(Build.FINGERPRINT);
        String model = lower(Build.MODEL);
        String product = lower(Build.PRODUCT);
        String manufacturer = lower(Build.MANUFACTURER);
        String brand = lower(Build.BRAND);
        String device = lower(Build.DEVICE);
        // One match among these patterns makes the result suspicious, never sure. The brand test
        // counts only when the device name also starts with generic.
        if (fingerprint.startsWith("generic") || fingerprint.startsWith("unknown") || fingerprint.contains("vbox")
                || model.contains("google_sdk") || model.contains("emulator") || model.contains("android sdk built for")
                || manufacturer.contains("genymotion")
                || (brand.startsWith("generic") && device.startsWith("generic"))
                || product.equals("sdk") || product.equals("google_sdk") || product.startsWith("sdk_") || product.contains("_sdk_")
                || product.contains("vbox86p") || product.contains("emulator") || product.contains("simulator")) {
            // Joins fingerprint, model and product with " / " as the detail; isEmulator reads only
            // the verdict.
            return new SoldaVioEmulatorCheckResultModel(SoldaVioEmulatorCheckResultModel.RESULT_MAYBE_EMULATOR,
                    fingerprint + " / " + model + " / " + product);
        }
        return new SoldaVioEmulatorCheckResultModel(SoldaVioEmulatorCheckResultModel.RESULT_UNKNOWN, null);
    }

    // Phones have a light sensor; emulators mostly do not.
    private SoldaVioEmulatorCheckResultModel checkLightSensor(Context context) {
        // Without a Context, the sensor check is neutral rather than suspicious.
        if (context == null) {
            return new SoldaVioEmulatorCheckResultModel(SoldaVioEmulatorCheckResultModel.RESULT_UNKNOWN, null);
        }
        SensorManager sensorManager = (SensorManager) context.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
        // A missing sensor service, or no light sensor, counts as suspicious.
        if (sensorManager == null || sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT) == null) {
            return new SoldaVioEmulatorCheckResultModel(SoldaVioEmulatorCheckResultModel.RESULT_MAYBE_EMULATOR, "no light sensor");
        }
        return new SoldaVioEmulatorCheckResultModel(SoldaVioEmulatorCheckResultModel.RESULT_UNKNOWN, null);
    }

    private static String lower(String value) {
        // Locale.ROOT keeps lowercasing independent of the device language. For example, under a
        // Turkish locale "GENERIC" would otherwise lowercase with a dotless i and fail the
        // "generic" tests.
        return value == null ? "" : value.toLowerCase(Locale.ROOT);
    }
}
