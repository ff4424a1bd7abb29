/*
 * Maps each dangerous-permission group's name, as shown to users, to the Android permissions in
 * that group. The map is filled once by the static block when the class loads and is only read
 * afterwards. Because it is a LinkedHashMap, iterating it gives the groups in the order they are
 * put below.
 */
package com.soldavio.okjoysdk.utils.permissions;

import android.Manifest;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 危险权限组：组名（给用户看的名字）到组内的权限。
 */
public final class Permission {

    /**
     * Nine groups are put here. No permission string appears in more than one group, so a search
     * from a permission back to its group name finds at most one entry.
     */
    public static final Map<String, String[]> permissionMap = new LinkedHashMap<>();

    static {
        permissionMap.put("存储", new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE});
        permissionMap.put("电话", new String[]{
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CALL_PHONE,
                Manifest.permission.READ_CALL_LOG,
                Manifest.permission.WRITE_CALL_LOG,
                Manifest.permission.ADD_VOICEMAIL,
                Manifest.permission.USE_SIP,
                Manifest.permission.PROCESS_OUTGOING_CALLS});
        permissionMap.put("位置", new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION});
        permissionMap.put("相机", new String[]{
                Manifest.permission.CAMERA});
        permissionMap.put("麦克风", new String[]{
                Manifest.permission.RECORD_AUDIO});
        permissionMap.put("通讯录", new String[]{
                Manifest.permission.READ_CONTACTS,
                Manifest.permission.WRITE_CONTACTS,
                Manifest.permission.GET_ACCOUNTS});
        permissionMap.put("日历", new String[]{
                Manifest.permission.READ_CALENDAR,
                Manifest.permission.WRITE_CALENDAR});
        permissionMap.put("短信", new String[]{
                Manifest.permission.SEND_SMS,
                Manifest.permission.RECEIVE_SMS,
                Manifest.permission.READ_SMS,
                Manifest.permission.RECEIVE_WAP_PUSH,
                Manifest.permission.RECEIVE_MMS});
        permissionMap.put("传感器", new String[]{
                Manifest.permission.BODY_SENSORS});
    }

    /**
     * The private constructor prevents instances; the class holds only the static map.
     */
    private Permission() {
    }
}
