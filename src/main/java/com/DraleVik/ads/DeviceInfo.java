/*
 * Gathers device and telephony details once, during construction, from the application context and
 * keeps them in fields that the getters return. Telephony identifiers are read only when the
 * phone-state permission is granted and PermissionUtil.isRestricted reports false. Otherwise they
 * keep their empty-string defaults and phoneNumber stays null. A uuid is derived from the Android
 * ID, or from the IMEI or at random in one case. IP and MAC addresses are read again on each
 * getter call, while persistent device IDs come from a DeviceIdStore singleton.
 */
package com.DraleVik.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.DraleVik.common.JoyApplication;
import com.DraleVik.core.FrameworkManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.UUID;

public class DeviceInfo {
    protected static final String DEVICE_ID_FILE = "device_id.xml";
    protected static final String DEVICE_ID_KEY = "device_id";
    private String androidId = "";
    /**
     * Set from JoyApplication at field initialisation, before the constructor body runs; the
     * constructor dereferences it, so it must be non-null by then.
     */
    private Context appContext = JoyApplication.getAppContext();
    private DeviceIdStore deviceIdStore;
    private String imei = "";
    private String ipAddress;
    private String macAddress;
    private String manufacturer;
    private String model;
    private String osVersion;
    private String phoneNumber;
    private String screenSize;
    private String simSerialNumber = "";
    private String subscriberId = "";
    private String systemInfo = "";
    private String uuid = null;

    /**
     * Refreshes the cached IP on every call when a context exists; with a null context the value
     * read at construction is returned.
     */
    public String getIpAddress() {
        if (this.appContext != null) {
            this.ipAddress = NetworkUtil.getIpAddress(this.appContext);
        }
        return this.ipAddress;
    }

    public String getSubscriberId() {
        return this.subscriberId;
    }

    public String getPhoneNumber() {
        return this.phoneNumber;
    }

    public String getSimSerialNumber() {
        return this.simSerialNumber;
    }

    public String getImei() {
        return this.imei;
    }

    public String getAndroidId() {
        return this.androidId;
    }

    public String getUuid() {
        return this.uuid;
    }

    public String getSystemInfo() {
        return this.systemInfo;
    }

    public String getOsVersion() {
        return this.osVersion;
    }

    public String getModel() {
        return this.model;
    }

    public String getScreenSize() {
        return this.screenSize;
    }

    public String getMacAddress() {
        if (this.appContext != null) {
            this.macAddress = NetworkUtil.getMacAddress(this.appContext);
        }
        return this.macAddress;
    }

    public DeviceInfo() {
        // Any exception inside collectDeviceInfo is caught and printed, so the fields after the
        // failing step keep their defaults, and the store lookup still runs.
        collectDeviceInfo(this.appContext);
        if (this.deviceIdStore == null) {
            this.deviceIdStore = DeviceIdStore.getInstance(this.appContext.getApplicationContext());
        }
    }

    private void collectDeviceInfo(Context context) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // The permission check uses FrameworkManager's context, not the context passed in for
            // the telephony service.
            if (PermissionUtil.hasPermission(FrameworkManager.getInstance().context, "android.permission.READ_PHONE_STATE")
                    && !PermissionUtil.isRestricted(FrameworkManager.getInstance().context)) {
                this.phoneNumber = telephonyManager.getLine1Number();
                if (TextUtils.isEmpty(this.phoneNumber)) {
                    // An empty line number is replaced by a fixed placeholder, so a caller with
                    // permission gets a non-empty value.
                    this.phoneNumber = "+0000";
                }
                this.imei = telephonyManager.getDeviceId();
                this.simSerialNumber = telephonyManager.getSimSerialNumber();
                this.subscriberId = telephonyManager.getSubscriberId();
            }
            this.osVersion = Build.VERSION.RELEASE;
            this.model = "";
            try {
                // URL-encoding turns spaces and reserved characters into escapes, so "Model X"
                // becomes "Model+X"; if encoding fails, the field stays the empty string set just
                // above.
                this.model = URLEncoder.encode(Build.MODEL, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            this.manufacturer = "unKnow";
            try {
                this.manufacturer = Build.MANUFACTURER;
            } catch (Exception e) {
                this.manufacturer = "unKnow";
            }
            // For example, OS version 13, model Model+X and manufacturer Maker give
            // "13@Model+X@Maker".
            this.systemInfo = this.osVersion + "@" + this.model + "@" + this.manufacturer;
            this.androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (this.uuid == null && TextUtils.isEmpty(this.uuid)) {
                try {
                    // This android_id value is shared by many devices, so it is not used as a source
                    if ("9774d56d682e549c".equals(this.androidId)) {
                        // If the Android ID equals that shared value, the IMEI is hashed instead;
                        // without an IMEI a random UUID is used, which differs for each new
                        // DeviceInfo.
                        this.uuid = !TextUtils.isEmpty(this.imei) ? UUID.nameUUIDFromBytes(this.imei.getBytes("utf8")).toString() : UUID.randomUUID().toString();
                    } else {
                        // nameUUIDFromBytes is deterministic, so the same Android ID always gives
                        // the same uuid.
                        this.uuid = UUID.nameUUIDFromBytes(this.androidId.getBytes("utf8")).toString();
                    }
                } catch (UnsupportedEncodingException e) {
                    // The rethrown error is caught by the outer catch, so the constructor still
                    // returns, with uuid left null and the screen size and addresses unset.
                    throw new RuntimeException(e);
                }
            }
            DisplayMetrics displayMetrics = new DisplayMetrics();
            // Metrics come from the context's window service, so the application context works.
            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
            // Stored as width*height in pixels, for example "1080*2400".
            this.screenSize = displayMetrics.widthPixels + "*" + displayMetrics.heightPixels;
            this.macAddress = NetworkUtil.getMacAddress(context);
            this.ipAddress = NetworkUtil.getIpAddress(context);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * deviceIdStore is assigned in the constructor, so this works on any instance whose
     * constructor returned.
     */
    public String getCachedDeviceId() {
        return this.deviceIdStore.getDeviceId();
    }

    /**
     * The stored ID is preferred; getDeviceId is used only when it is null or empty.
     */
    public String getDeviceIdentifier() {
        String storedId = this.deviceIdStore.getStoredDeviceId();
        return TextUtils.isEmpty(storedId) ? this.deviceIdStore.getDeviceId() : storedId;
    }
}
