package com.soldavio.okjoysdk.user;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.soldavio.okjoysdk.config.SoldaVioCachesFileConstants;
import com.soldavio.okjoysdk.utils.mine.SoldaVioLogUtil;
import com.soldavio.okjoysdk.utils.mine.SoldaVioSharedPreferencesUtil;

/**
 * Keeps the logged-in user as JSON in the app's SharedPreferences, under the current-user file and
 * key named in SoldaVioCachesFileConstants. Every read parses the stored text again.
 */
public class SoldaVioCurrentUserManager {
    private static final String FILE_CURRENT_USER = SoldaVioCachesFileConstants.SHARED_PREFERENCES_FILE_CURRENT_USER;
    private static final String KEY_CURRENT_USER = SoldaVioCachesFileConstants.SHARED_PREFERENCES_KEY_CURRENT_USER;

    public static void saveUser(Context context, SoldaVioUserModel userModel) {
        SoldaVioSharedPreferencesUtil.putString(context, FILE_CURRENT_USER, KEY_CURRENT_USER, new Gson().toJson(userModel));
    }

    /**
     * Returns null when no user is saved (or the saved text cannot be read).
     */
    public static SoldaVioUserModel getUser(Context context) {
        String json = SoldaVioSharedPreferencesUtil.getString(context, FILE_CURRENT_USER, KEY_CURRENT_USER);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new Gson().fromJson(json, SoldaVioUserModel.class);
        } catch (JsonParseException e) {
            SoldaVioLogUtil.e("当前用户信息读取失败：" + e.getMessage());
            return null;
        }
    }

    public static void deleteUser(Context context) {
        SoldaVioSharedPreferencesUtil.putString(context, FILE_CURRENT_USER, KEY_CURRENT_USER, "");
    }

    /**
     * The saved user's id, or "" when no user is saved.
     */
    public static String getUserId(Context context) {
        SoldaVioUserModel userModel = getUser(context);
        return userModel == null ? "" : userModel.getUserId();
    }

    /**
     * The saved user's name, or "" when no user is saved.
     */
    public static String getUserName(Context context) {
        SoldaVioUserModel userModel = getUser(context);
        return userModel == null ? "" : userModel.getUserName();
    }
}
