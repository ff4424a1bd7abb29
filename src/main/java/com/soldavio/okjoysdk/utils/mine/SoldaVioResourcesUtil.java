/*
 * Resolves Android resources by name at runtime through getIdentifier, and reads values out of an
 * XML AttributeSet by attribute name. The typed helpers all pass a fixed resource type to
 * resourceId, which returns -1 for a null context.
 */
package com.soldavio.okjoysdk.utils.mine;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.ColorRes;

public class SoldaVioResourcesUtil {
	public static int resourceId(Context context, String name, String type) {
		if (context == null) {
			return -1;
		}

		// getIdentifier returns 0 when no resource of that name and type exists, so callers should
		// treat 0 as not found.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static int getId(Context context, String name) {
		return resourceId(context, name, "id");
	}

	public static int getLayoutId(Context context, String name) {
		return resourceId(context, name, "layout");
	}

	public static int getDrawableId(Context context, String name) {
		return resourceId(context, name, "drawable");
	}

	/**
	 * Looks names up under the animator resource type.
	 */
	public static int getAnimId(Context context, String name) {
		return resourceId(context, name, "animator");
	}

	public static int getStringId(Context context, String name) {
		return resourceId(context, name, "string");
	}

	public static int getDimenId(Context context, String name) {
		return resourceId(context, name, "dimen");
	}

	public static int getStyleId(Context context, String name) {
		return resourceId(context, name, "style");
	}

	public static int getColorId(Context context, String colorName) {
		return resourceId(context, colorName, "color");
	}

	public static int getColor (Context context, int resColorId) {
		if (context == null)
			return -1;
		return context.getResources().getColor(resColorId);
	}

	public static int getColor (Context context, String colorName) {
		if (context == null)
			return -1;
		// Unlike resourceId, this resolves the name against getOpPackageName.
		@ColorRes int resId = context.getResources().getIdentifier(colorName, "color", context.getOpPackageName());
		return context.getResources().getColor(resId);
	}

	public static <T> T getAttr(Context context, AttributeSet attr, String attribute, Class<T> clazz, T defvalue) {
		int att_count = attr.getAttributeCount();
		T result = defvalue;
		for (int j = 0; j < att_count; j++) {
			String attr_name = attr.getAttributeName(j);
			if (attr_name.equals(attribute)) {
				String attr_value = attr.getAttributeValue(j);
				if (clazz.equals(String.class)) {
					// Only String values distinguish literals from references; Drawable and View
					// always expect a numeric reference.
					if (attr_value.startsWith("@")) {
						int attr_value_Id = Integer.valueOf(attr_value.replace("@", ""));
						result = (T) context.getResources().getString(attr_value_Id);
					}else {
						result = (T) attr_value;
					}
					break;
				}
				
				if (clazz.equals(Boolean.class)) {
					result = (T) Boolean.valueOf(attr_value);
					break;
				}
				
				if (clazz.equals(Drawable.class)) {
					int attr_value_Id = Integer.valueOf(attr_value.replace("@", ""));
					result = (T) context.getResources().getDrawable(attr_value_Id);
					break;
				}
				
				if (clazz.equals(View.class)) {
					int attr_value_Id = Integer.valueOf(attr_value.replace("@", ""));
					result = (T) LayoutInflater.from(context).inflate(attr_value_Id, null);
					break;
				}
				
				break;
			}
		}
		return result;
	}
}
