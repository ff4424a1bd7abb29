/*
 * Stores and reads single String and boolean values in named private SharedPreferences files.
 * Writes use commit, which persists synchronously before returning; its result is not passed on.
 */
package com.soldavio.okjoysdk.utils.mine;

import android.content.Context;
import android.content.SharedPreferences;

public class SoldaVioSharedPreferencesUtil {
	public static void putString(Context context, String fileName, String key, String value) {
		SharedPreferences preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(key, value);
		editor.commit();
	}

	public static String getString(Context context, String fileName, String key) {
		SharedPreferences preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		// A missing key reads as the empty string.
		return preferences.getString(key, "");
	}

	public static void putBoolean(Context context, String fileName, String key, boolean value) {
		SharedPreferences preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	public static boolean getBoolean(Context context, String fileName, String key) {
		SharedPreferences preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		// A missing key reads as false.
		return preferences.getBoolean(key, false);
	}
}
