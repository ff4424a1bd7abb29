/*
 * Asks the system at run time for a set of permissions and reports the outcome to an OnPermission
 * callback. A builder made by with and filled by permission calls ends in request. request answers
 * at once before API 23 or when every permission is already held. Otherwise it stores the full
 * list and the callback in static fields and asks only for the missing permissions. The static
 * onRequestPermissionsResult takes and clears that stored state, then sorts each stored permission
 * into granted or denied. Calling request again before the answer arrives replaces the stored
 * state.
 */
package com.soldavio.okjoysdk.utils.permissions;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 动态权限申请：XXPermissions.with(activity).permission(...).request(callback).
 * The system answers in the activity's onRequestPermissionsResult, which the game forwards to the
 * SDK; the SDK passes it on to {@link #onRequestPermissionsResult}. One request is pending at a time.
 */
public final class XXPermissions {

    // 本工具申请权限用的 requestCode
    private static final int REQUEST_CODE = 0x4F4B;

    // 等待结果的申请
    private static List<String> pendingPermissions;
    /**
     * This callback and pendingPermissions are set together in request and cleared together in
     * onRequestPermissionsResult. A non-null callback marks a request that is waiting for its
     * answer.
     */
    private static OnPermission pendingCallback;

    private final Activity activity;
    private final List<String> permissions = new ArrayList<>();

    private XXPermissions(Activity activity) {
        this.activity = activity;
    }

    public static XXPermissions with(Activity activity) {
        return new XXPermissions(activity);
    }

    public XXPermissions permission(String... permissions) {
        this.permissions.addAll(Arrays.asList(permissions));
        return this;
    }

    public void request(OnPermission callback) {
        // Before Android 6.0 every permission is granted at install time
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // When no permissions were added, the list is empty and still counts as all granted.
            callback.hasPermission(new ArrayList<>(permissions), true);
            return;
        }
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            // checkSelfPermission needs API 23, and execution reaches this loop only after the
            // version check above.
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            callback.hasPermission(new ArrayList<>(permissions), true);
            return;
        }
        // The whole list is stored, not only the missing permissions, so the granted list passed
        // to the callback also includes permissions that were already held. Example: asking for
        // CAMERA and RECORD_AUDIO with CAMERA already held requests only RECORD_AUDIO; if the user
        // grants it, hasPermission receives both with all=true.
        pendingPermissions = new ArrayList<>(permissions);
        pendingCallback = callback;
        activity.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
    }

    /**
     * 权限申请结果，由游戏 Activity 的 onRequestPermissionsResult 转来。Other request codes are
     * ignored. An empty result (the request was interrupted) counts as a denial.
     */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE || pendingCallback == null) {
            return;
        }
        // The state is copied into locals and cleared before any callback runs. A callback that
        // starts a new request therefore stores fresh state that is not wiped out afterwards.
        List<String> requested = pendingPermissions;
        OnPermission callback = pendingCallback;
        pendingPermissions = null;
        pendingCallback = null;

        Map<String, Integer> results = new HashMap<>();
        // The loop stops at the shorter of the two arrays, so arrays of different lengths cannot
        // go out of range. An empty result leaves the map empty.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            results.put(permissions[i], grantResults[i]);
        }
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (String permission : requested) {
            // Permissions granted before the request are not in the result
            Integer result = results.get(permission);
            // A permission with no entry in the result is checked again directly, so one that was
            // already held still counts as granted.
            int state = result != null ? result : activity.checkSelfPermission(permission);
            if (state == PackageManager.PERMISSION_GRANTED) {
                granted.add(permission);
            } else {
                denied.add(permission);
            }
        }

        if (denied.isEmpty()) {
            callback.hasPermission(granted, true);
            return;
        }
        // On a partial grant, both callbacks fire: hasPermission with all=false first, then
        // noPermission.
        if (!granted.isEmpty()) {
            callback.hasPermission(granted, false);
        }
        // never stays true only if no denied permission has a rationale. Example: with CAMERA and
        // SEND_SMS denied and a rationale shown only for CAMERA, never ends false.
        boolean never = true;
        for (String permission : denied) {
            if (activity.shouldShowRequestPermissionRationale(permission)) {
                never = false;
            }
        }
        callback.noPermission(denied, never);
    }

    /**
     * 打开本应用的设置页（权限在其中设置）。
     */
    public static void gotoPermissionSettings(Activity activity) {
        // The package: Uri built from this app's own package name makes the system open this app's
        // details page.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
