/*
 * Collects device and system identifiers once, at construction, and exposes them through getters.
 * The constructor takes the application context from JoyApplication, fills the fields through
 * collectDeviceInfo, and then gets the shared IdStore that backs the two device-id getters.
 * Phone-state values (number, IMEI, SIM serial, IMSI) are read only when the current activity
 * holds READ_PHONE_STATE and PermissionHelper does not report it as restricted; otherwise they
 * keep their defaults. IP and MAC addresses are reread through AppMetaReader on each getter call,
 * while the other getters return values captured at construction.
 */
package com.DraleVik.device;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.DraleVik.common.JoyApplication;
import com.DraleVik.core.JoyGameSdk;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.UUID;

public class DeviceInfo {
    private String simSerial = "";
    private String imei = "";
    private String androidId = "";
    private String systemInfo = "";
    private String manufacturer;
    private String uuid = null;
    private String imsi = "";
    private String phoneNumber;
    private String osVersion;
    private String model;

    private String ipAddress;
    private String macAddress;
    private String screenSize;

    /**
     * Set during field initialisation, before the constructor body runs. If it is null, collection
     * fails inside its try and the fields keep their defaults, and the constructor then throws at
     * the IdStore lookup.
     */
    private Context appContext = JoyApplication.getAppContext();

    protected static final String deviceIdKey = "device_id";
    protected static final String deviceIdFileName = "device_id.xml";
    private IdStore idStore;

    /**
     * Rereads the address on every call when a context exists; without one, it returns whatever
     * was captured at construction, possibly null.
     */
    public String getMacAddress() {
        if (appContext != null)
            macAddress = AppMetaReader.readMacAddress(appContext);

        return macAddress;
    }

    public String getImsi() {
        return imsi;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getSimSerial() {
        return simSerial;
    }

    public String getImei() {
        return imei;
    }

    public String getAndroidId() {
        return androidId;
    }

    public String getUuid() {
        return uuid;
    }

    public String getSystemInfo() {
        return systemInfo;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getModel() {
        return model;
    }

    public String getScreenSize() {
        return screenSize;
    }

    /**
     * Same refresh rule as getMacAddress.
     */
    public String getIpAddress() {
        if (appContext != null)
            ipAddress = AppMetaReader.readIpAddress(appContext);

        return ipAddress;
    }

    public DeviceInfo() {
        collectDeviceInfo(appContext);
        // Store Id service
        if (idStore == null) {
            idStore = IdStore.getInstance(appContext.getApplicationContext());
        }
    }

    private void collectDeviceInfo(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            // Both checks use JoyGameSdk's current activity rather than the context passed in, so
            // the result depends on which activity is current when this object is built.
            if (PermissionHelper.hasPermission(JoyGameSdk.getInstance().currentActivity, Manifest.permission.READ_PHONE_STATE))
            {
                if (!PermissionHelper.isRestricted(JoyGameSdk.getInstance().currentActivity)) {

                    phoneNumber = tm.getLine1Number();
                    // A null or empty line number is replaced by a fixed placeholder, so
                    // phoneNumber is non-empty whenever this branch runs; outside it, phoneNumber
                    // stays null.
                    if (TextUtils.isEmpty(phoneNumber)) {
                        phoneNumber = "+0000";
                    }
                    //imei
                    imei = tm.getDeviceId();
                    //sim卡的唯一的串号
                    simSerial = tm.getSimSerialNumber();
                    //sim卡用户的imsi号
                    imsi = tm.getSubscriberId();
                }
            }
            //系统版本号
            osVersion = Build.VERSION.RELEASE;
            // Reset to empty first so that a failed encoding leaves an empty model rather than
            // null. URL-encoding makes reserved characters safe to join with "@" below; for
            // example, a space becomes "+".
            model = "";
            try {
                //手机型号
                model = URLEncoder.encode(Build.MODEL, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            //手机厂家
            manufacturer = "unKnow";
            try {
                manufacturer = Build.MANUFACTURER;
            } catch (Exception e) {
                manufacturer = "unKnow";
            }
            // 系统信息
            systemInfo = osVersion + "@" + model + "@" + manufacturer;
            //android_id
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

            // uuid is a name-based UUID of androidId, so the same androidId always gives the same
            // uuid. For the one excluded value imei is used instead, and a random UUID only when
            // imei is also null or empty.
            if (null == uuid && TextUtils.isEmpty(uuid)) {
                try {
                    if (!"9774d56d682e549c".equals(androidId)) {
                        // UUID.nameUUIDFromBytes builds a version 3 (MD5-based) UUID, so the same
                        // bytes always give the same string.
                        uuid = UUID.nameUUIDFromBytes(androidId.getBytes("utf8")).toString();
                    } else {
                        uuid = !TextUtils.isEmpty(imei) ? UUID.nameUUIDFromBytes(imei.getBytes("utf8")).toString() : UUID.randomUUID().toString();
                    }
                } catch (UnsupportedEncodingException e) {
                    // The JVM always supports UTF-8, so this wrap only satisfies the checked
                    // exception.
                    throw new RuntimeException(e);
                }
            }
            DisplayMetrics dm = new DisplayMetrics();

            // Metrics come from the context's window service, so the application context works.
            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay()
                    .getMetrics(dm);
            int screenWidth = dm.widthPixels;
            int screenHeight = dm.heightPixels;
            // Width then height in pixels; for example, 1080 and 2340 give "1080*2340".
            screenSize = "" + screenWidth + "*" + screenHeight;

            // Initial values only; getIpAddress and getMacAddress replace them on each call.
            ipAddress = AppMetaReader.readIpAddress(context);
            macAddress = AppMetaReader.readMacAddress(context);
        } catch (Exception exception) {
            // A failure stops collection at that step: fields set before it keep their values, and
            // later ones keep their defaults.
            exception.printStackTrace();
        }
    }

    public String getDeviceId() {
        // idStore is assigned in the constructor, so both id getters work once construction has
        // finished.
        return idStore.getDeviceId();
    }

    public  String getStoredDeviceId() {
        String deviceId = idStore.readStoredId();
        // Prefers the id IdStore has already saved; if that read is null or empty, it falls back
        // to getDeviceId.
        return TextUtils.isEmpty(deviceId) ? idStore.getDeviceId() : deviceId;
    }
}
