/*
 * Gathers device, app, SIM, network and install details and returns them as strings, mostly read
 * directly from Build, PackageManager, TelephonyManager, NetworkInterface, Settings and
 * ConnectivityManager. Most getters catch their own failures and fall back to an empty string or a
 * fixed default rather than throwing. getInstalledAppList caches its result in a static field.
 * getImei depends on a permission check, the API level and a reflective per-slot lookup kept in
 * getDeviceIdBySlot.
 */
package com.soldavio.okjoysdk.utils.mine;

import android.Manifest;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.File;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;

public class SoldaVioDeviceUtil {

    /**
     * Resolves the label through its resource id, so an app whose label is not a resource (id 0)
     * makes getString throw, and null is returned.
     */
    public static String getAppName(Context context) {
        String strLabel = null;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            int labelRes = pi.applicationInfo.labelRes;
            strLabel = context.getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strLabel;
    }

    public static String getOsVersion() {
        String osVersion = "";
        try {
            osVersion = Build.VERSION.RELEASE;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return osVersion;
    }

    public static String getAppVersionCode(Context context) {
        PackageManager pm = context.getPackageManager();
        // Stays -1 when the package lookup fails, giving "-1".
        int versionCode = -1;
        try {
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return "" + versionCode;
    }

    public static String getBrand() {
        String brand = "";
        try {
            // Joined with '#', giving "BRAND#MODEL".
            brand = Build.BRAND + "#" + Build.MODEL;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return brand;
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getTimestampStr() {
        // Epoch seconds from integer division of milliseconds by 1000; for example, 12999 ms gives
        // "12".
        return "" + (System.currentTimeMillis()) / 1000;
    }

    /**
     * 根据Build设备版本，确定当前是否满足Android 10权限规范
     * @return true:Android 10 X新安全权限规范
     */
    public static boolean isOsVersionGreaterEqualTen(Context context) {
        // A null context gives false even on Android 10 or later.
        if (null == context) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return true;
        }
        return false;
    }

    public static String getImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // 请求READ_PHONE_STATE权限
            if (SoldaVioSystemPermissionUtil.isPermissionGranted(context, Manifest.permission.READ_PHONE_STATE)) {
                // Without the phone-state permission, or on Android 10 and later, an empty string
                // is returned without querying the device id.
                if (isOsVersionGreaterEqualTen(context)){
                    return "";
                }

                // 双卡双待手机有两个设备号，因此需要兼容处理这种情况
                String imei = tm.getDeviceId();
                // From Android 8.0, slot 0 is tried, then slot 1 if slot 0 yields nothing. Below
                // 8.0, getDeviceId is used, then the reflective slot-1 lookup.
                try {
                    // 当运行系统版本为android 8.0及以上时做如下兼容处理
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // 获取slot 0上移动通讯设备的IMEI/MEID
                        imei = tm.getImei(0);
                        // 没有获取到，则尝试获取slot 1上移动通讯设备的IMEI/MEID
                        if (TextUtils.isEmpty(imei)) {
                            imei = tm.getImei(1);
                        }    // if
                    }    // if
                    else {
                        imei = tm.getDeviceId();
                        if (TextUtils.isEmpty(imei)) {
                            imei = getDeviceIdBySlot(context, "getDeviceId", 1);
                        }    // if
                    }    // else
                }
                catch (Exception e) {
                    // Any failure in the per-slot lookups falls back to the single getDeviceId
                    // value.
                    imei = tm.getDeviceId();
                }

                return imei;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    public static String getOperator(Context context) {
        try {

            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String operator = tm.getSimOperator();
            // 4 is the default for a null operator code or any code not listed, and the listed
            // codes map to 1, 2 and 3. The result is "" only if the lookup throws.
            int type = 4;
            if (operator != null) {
                if (operator.equals("46000") || operator.equals("46002")) {
                    // 中国移动
                    type = 1;
                } else if (operator.equals("46001")) {
                    // 中国联通
                    type = 2;
                } else if (operator.equals("46003")) {
                    // 中国电信
                    type = 3;
                }
            }
            return String.valueOf(type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getMac(Context context) {
        try {
            Enumeration<NetworkInterface> local = NetworkInterface.getNetworkInterfaces();
            while (local.hasMoreElements()) {
                NetworkInterface next = local.nextElement();
                // Only the interface named wlan0 is read; all others are skipped.
                if (!next.getName().equals("wlan0"))
                    continue;
                byte[] bytes = next.getHardwareAddress();
                if (bytes == null || bytes.length == 0) {
                    continue;
                }
                StringBuilder buffer = new StringBuilder();
                for (byte b : bytes) {
                    // Each byte becomes two uppercase hex digits plus a colon, so 0x0A, 0x1B gives
                    // "0A:1B:". The trailing colon is removed next.
                    buffer.append(String.format("%02X:", b));
                }
                if (buffer.length() > 0) {
                    buffer.deleteCharAt(buffer.length() - 1);
                }
                return buffer.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returned when no wlan0 address is found or when enumeration fails; a null enumeration
        // throws inside the try and also ends here.
        return "02:00:00:00:00:00";
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getPackageSize(Context context) {
        Integer size = 0;
        try {
            try {
                PackageInfo pi = null;
                PackageManager packageManager = context.getPackageManager();
                pi = packageManager.getPackageInfo(context.getPackageName(), 0);
                String packageName = pi.packageName;
                // Scans installed applications for this package and takes the byte length of its
                // public source file, cast to int. Returns "0" if the package is not found or on
                // error.
                List<ApplicationInfo> packageInfos = packageManager.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
                for (int i = 0; i < packageInfos.size(); i++) {
                    ApplicationInfo packageInfo = packageInfos.get(i);
                        if (packageInfo.packageName.equals(packageName)) {
                        String sourceDir = packageInfo.publicSourceDir;
                        File file = new File(sourceDir);
                        size = (int) file.length();
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return String.valueOf(size);
    }

    /**
     * Cache for getInstalledAppList. An empty result leaves it empty, so an empty list is rebuilt
     * on every call.
     */
    private static String applist = "";

    public static String getInstalledAppList(Context context) {
    	// Once a non-empty list has been built, it is returned for the life of the process, even
    	// if apps are later installed or removed.
    	if (!TextUtils.isEmpty(applist)){
            return applist;
        }

        PackageManager pm = context.getPackageManager();
        List<PackageInfo> packageInfoList = pm.getInstalledPackages(0);

        StringBuilder sb = new StringBuilder();

        int max = 100;
        int i = 0;

        for (int count = 0; count < packageInfoList.size(); count++) {

            PackageInfo info = packageInfoList.get(count);
            if (isUserApp(info)) {
            	// i counts names already appended and is checked before appending, so at most 101
            	// names are joined (i runs from 0 to 100).
            	if (i > max){
                    break;
                }

                String appName = info.applicationInfo.loadLabel(pm).toString();
                // Names are comma-separated, with no leading comma.
                if (i == 0){
                    sb.append(appName);
                }
                else {
                    sb.append(",").append(appName);
                }

                i++;
            }
        }

        applist = sb.toString();

        return applist;
    }

    //判断App是否为可调试（debuggable）包
    public static boolean isApkInDebug(Context context) {
        try {
            ApplicationInfo info = context.getApplicationInfo();
            // True when the app's flags mark it debuggable.
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            return false;
        }
    }

    public static String getAndroidId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Null is mapped to an empty string.
        if (androidId == null) {
            return "";
        } else {
            return androidId;
        }
    }

    /**
     * 获取App的第一次安装时间（时间戳形式）
     */
    public static String getAppFirstInstallTime(Context context) {
        if (null == context)
            return "";

        Context appContext = context.getApplicationContext();
        String firstInstallTime = "";

        try {
            // firstInstallTime is in milliseconds, and dividing by 1000 gives epoch seconds.
            long firstInstallTimeSeconds = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0).firstInstallTime / 1000;

            firstInstallTime = String.valueOf(firstInstallTimeSeconds);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            
            // Returns "0" if the package lookup fails; a null context returns "" earlier.
            firstInstallTime = "0";
        }

        return firstInstallTime;
    }

    /**
     * 获取当前联网的网络类型
     * @return 网络类型名称，不可用时为"unavailable"
     */
    public static String getNetworkType(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        String type = "";

        NetworkInfo info = connectivity.getActiveNetworkInfo();
        // Returns the active network's type name when one is available, or "unavailable"
        // otherwise. The extra info is only logged.
        if (info != null && info.isAvailable()) {
            type = info.getTypeName();

            String name = info.getExtraInfo();

            SoldaVioLogUtil.d("当前联网类型：type = " + type + "，name = " + name);
        }
        else {
            type = "unavailable";
        }

        return type;
    }

    /**
     * Calls the named TelephonyManager method with an int slot by reflection. It returns the
     * result's text, null if the call returns null, or "" on any failure.
     */
    private static String getDeviceIdBySlot(Context context, String predictedMethodName, int slotId) {
        //得到对应的TelephonyManager类
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        Class<?> telephonyClass;
        String imei = "";
        try {
            // 取出TelephonyManager类
            telephonyClass = Class.forName(telephonyManager.getClass().getName());

            // 取出getDeviceId方法，参数是slodId int值
            Method predictedMethod = telephonyClass.getMethod(predictedMethodName, int.class);

            //执行方法 返回 imei
            Object object = predictedMethod.invoke(telephonyManager, slotId);

            imei = null != object ? object.toString() : null;

        } catch (Exception e) {
            imei = "";
        }

        return imei;
    }

    private static boolean isUserApp(PackageInfo pInfo) {
        // User apps exclude both preinstalled system apps and system apps that were updated.
        boolean notSystemApp = (pInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0;
        boolean notUpdatedSystemApp = (pInfo.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0;
        return notSystemApp && notUpdatedSystemApp;
    }
}
