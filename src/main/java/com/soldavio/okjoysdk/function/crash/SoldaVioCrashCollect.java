/*
 * Catches exceptions thrown on the main thread, uploads a report of app, user and device details
 * with the stack trace, and keeps the app running. loop posts a task to the main looper that calls
 * Looper.loop() inside an endless try/catch, so each throwable from a message goes to
 * handleThrowable and the loop is then re-entered. handleThrowable fills the shared static
 * mInfoMap through collectDeviceInfo, builds the text with getCrashLog, sends it, and shows a
 * toast for clipboard-service errors. mContext is set only by loop, which must therefore run
 * before any crash is handled.
 */
package com.soldavio.okjoysdk.function.crash;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.soldavio.okjoysdk.config.SoldaVioSdkConfig;
import com.soldavio.okjoysdk.network.util.SoldaVioInterfaceListener;
import com.soldavio.okjoysdk.network.util.SoldaVioInterfaceUtil;
import com.soldavio.okjoysdk.user.SoldaVioCurrentUserManager;
import com.soldavio.okjoysdk.user.SoldaVioUserModel;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class SoldaVioCrashCollect {

    /**
     * Shared across crashes: each collection overwrites keys but never removes them, so user ID
     * and user name from an earlier crash stay if no user is found later.
     */
    private static Map<String, String> mInfoMap = new HashMap<>();
    /**
     * Bound to the main looper, so the posted task runs on the main thread and takes over its
     * message dispatch there.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());
    private static Context mContext;

    public static void loop(final Context context) {
        mContext = context;

        // 在主线程中接管消息循环，捕获主线程抛出的异常
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Looper.loop() ends here when a dispatched message throws; the catch handles it
                // and the while re-enters the loop, so the thread keeps serving messages.
                while (true) {
                    try {
                        Looper.loop();
                    } catch (Throwable throwable) {
                        handleThrowable(throwable);
                    }
                }
            }
        });
    }

    private static void handleThrowable(Throwable throwable) {

        /** 1.收集设备参数信息 */
        collectDeviceInfo(mContext);

        /** 2.生成错误日志 */
        String crashInfo = getCrashLog(throwable);

        /** 上传至服务端 */
        SoldaVioInterfaceUtil.submitCrashInfoInterfaceRequest(mContext, crashInfo, new SoldaVioInterfaceListener<Void>() {
            @Override
            public void onSuccess(Void response) {
                Log.d("SoldaVioCrashCollect", "奔溃信息上传成功");
            }

            @Override
            public void onFail(int code, String message) {
                Log.d("SoldaVioCrashCollect", "奔溃信息上传失败：" + message);
            }
        });

        /** 处理特殊情况 */
        String detailInfo = Log.getStackTraceString(throwable);

        // 剪切板服务问题，且不属于前台服务或 sandhook 引起的报错时提示
        if (!detailInfo.contains("Service.startForeground()") && !detailInfo.contains("com.swift.sandhook")
                && detailInfo.contains("ClipboardService")) {
            // Shown only when the trace mentions ClipboardService and mentions neither
            // Service.startForeground() nor com.swift.sandhook; for example, a trace with both
            // ClipboardService and Service.startForeground() shows nothing. It does not wait for
            // the asynchronous upload above.
            Toast.makeText(mContext, "未能访问到剪切板服务", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * 收集设备参数信息
     * @param context 上下文对象
     */
    private static void collectDeviceInfo(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            // If this throws NameNotFoundException, the app and user entries are skipped, but the
            // Build fields below are still collected.
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pi != null) {

                /** 应用包名 */
                String mPackageName = pi.applicationInfo.packageName;
                /** 应用版本名 */
                String mPackageVersionName = "" +  pi.versionName;
                /** 应用版本号 */
                String mPackageVersionCode = "" + pi.versionCode;
                /** 子包id */
                String mAdid = SoldaVioSdkConfig.JOY_DEF_ADID;
                /** 游戏id */
                String mGameid = SoldaVioSdkConfig.JOY_DEF_GAME_ID;

                // The version name and code were turned into strings by concatenation, so a null
                // versionName is stored as "null"; the ad id and game id come from SDK config
                // constants, not from metadata.
                mInfoMap.put("包名", mPackageName);
                mInfoMap.put("版本名", mPackageVersionName);
                mInfoMap.put("版本号", mPackageVersionCode);
                mInfoMap.put("游戏ID", mGameid);
                mInfoMap.put("子包ID", mAdid);

                SoldaVioUserModel userModel = SoldaVioCurrentUserManager.getUser(context);
                // User keys are written only when a user is stored.
                if (userModel != null) {
                    mInfoMap.put("用户ID", userModel.getUserId());
                    mInfoMap.put("用户名", userModel.getUserName());
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("SoldaVioCrashCollect", "收集设备信息出错", e);
        }

        // 通过反射读取 Build 类中的静态字段
        Field[] fields = Build.class.getDeclaredFields();
        // Each declared field of Build, such as MODEL, becomes an entry named after the field;
        // array values such as SUPPORTED_ABIS are printed with Arrays.toString, and any other
        // value goes through String.valueOf, so null becomes "null".
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                Object value = field.get(null);
                mInfoMap.put(field.getName(), value instanceof Object[] ? Arrays.toString((Object[]) value) : String.valueOf(value));
            } catch (Exception exception) {
                // A field whose read throws is logged and skipped, and the remaining fields are
                // still read.
                Log.e("SoldaVioCrashCollect", "收集奔溃日志出错", exception);
            }
        }

    }

    // 返回日志内容：设备参数信息加异常堆栈
    private static String getCrashLog(Throwable throwable) {
        StringBuffer sb = new StringBuffer();
        // HashMap iteration order is not fixed, so the "key = value" lines come out in any order,
        // all before the trace.
        for (Map.Entry<String, String> entry : mInfoMap.entrySet()) {
            sb.append(entry.getKey() + " = " + entry.getValue() + "\n");
        }
        // 获取异常信息
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        throwable.printStackTrace(printWriter);
        // After the throwable's full trace, its direct cause is written again as a separate trace.
        Throwable cause = throwable.getCause();
        if (cause != null) {
            cause.printStackTrace(printWriter);
        }
        printWriter.close();
        String result = writer.toString();
        sb.append(result);
        String crashInfo = sb.toString();

        // The full report is logged, including user ID and user name when they are present.
        Log.d("SoldaVioCrashCollect", "crashInfo = " + crashInfo);

        return crashInfo;
    }

}
