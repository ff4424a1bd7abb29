/*
 * Small process and UI-mode helpers built on Configuration, ActivityManager and
 * android.os.Process. The process-name lookups and exitGameProcess walk ActivityManager's list of
 * running processes. getCurrentProcessName and exitGameProcess use a shared helper that returns
 * null for an empty or missing list. exitGameProcess finishes the given Activity, kills each
 * process whose name equals the package name, then exits the VM.
 */
package com.soldavio.okjoysdk.utils.mine;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Configuration;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * description：App相关的工具类
 */
public class SoldaVioAppUtil {

    /**
     * 判断系统是否为深色模式
     */
    public static boolean isDarkMode(Context activityContext) {
        // Read from the application context, so this reflects the app-wide configuration rather
        // than any per-Activity override.
        Configuration configuration = activityContext
                .getApplicationContext()
                .getResources()
                .getConfiguration();

        // Compares the whole uiMode value: true only when it equals the normal type combined with
        // night-yes, so any other type bits give false.
        return configuration.uiMode == (Configuration.UI_MODE_TYPE_NORMAL | Configuration.UI_MODE_NIGHT_YES);
    }

    /**
     * 获取进程名称
     */
    public static String getProcessName(Context context, int pid) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningApps = activityManager.getRunningAppProcesses();
        // Null is returned both when the list is unavailable and when no entry matches pid.
        if (runningApps == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
            if (procInfo.pid == pid) {
                return procInfo.processName;
            }
        }
        return null;
    }

    /**
     * 获取当前进程名称
     */
    public static String getCurrentProcessName(Context context) {
        // Same search as getProcessName, using the caller's own pid; returns null if nothing
        // matches.
        int current = android.os.Process.myPid();
        Iterator<ActivityManager.RunningAppProcessInfo> runningAppProcessInfoIterator = runningAppProcessInfoIterator(context);
        if (runningAppProcessInfoIterator != null) {
            while (runningAppProcessInfoIterator.hasNext()) {
                ActivityManager.RunningAppProcessInfo info = runningAppProcessInfoIterator.next();
                if (info.pid == current) {
                    return info.processName;
                }
            }
        }
        return null;
    }

    /**
     * 通过pid获取其父进程ppid
     */
    public static int getPPid(int pid) {
        int parent = -1;
        try {
            // Looked up by reflection; any failure, including a missing method, leaves the result
            // at -1.
            Class<?> processClass = Class.forName("android.os.Process");
            Method getPPid = processClass.getDeclaredMethod("getParentPid", int.class);
            // This is a static method, so the receiver passed to invoke is ignored.
            parent = (int) getPPid.invoke(processClass, pid);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return parent;
    }

    /**
     * 退出游戏，彻底杀掉游戏进程
     */
    public static void exitGameProcess(Context context) {
        try {
            ArrayList<Integer> pidArr = new ArrayList<>();
            Iterator<ActivityManager.RunningAppProcessInfo> runningAppProcessInfoIterator = runningAppProcessInfoIterator(context);
            if (runningAppProcessInfoIterator != null) {
                String currentPackageName = context.getPackageName();
                while (runningAppProcessInfoIterator.hasNext()) {
                    ActivityManager.RunningAppProcessInfo info = runningAppProcessInfoIterator.next();
                    // Exact match, so processes whose names add a suffix after the package name
                    // are not collected.
                    if (info.processName.equals(currentPackageName)) {
                        pidArr.add(info.pid);
                    }
                }
            }
            // The Activity is finished before any process is killed.
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (!activity.isFinishing()) {
                    activity.finish();
                }
            }
            for (int pid : pidArr) {
                // A zero pid is skipped.
                if (0 != pid)
                    android.os.Process.killProcess(pid);
            }
            // Ends the current VM with status 0 after the kills.
            System.exit(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static Iterator<ActivityManager.RunningAppProcessInfo> runningAppProcessInfoIterator(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfo = manager.getRunningAppProcesses();
        Iterator<ActivityManager.RunningAppProcessInfo> iterator = null;
        // Returns null rather than an empty iterator, so both callers null-check the result.
        if (runningAppProcessInfo != null && !runningAppProcessInfo.isEmpty()){
            iterator = runningAppProcessInfo.iterator();
        }
        return iterator;
    }

}
