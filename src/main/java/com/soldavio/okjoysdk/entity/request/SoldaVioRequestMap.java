package com.soldavio.okjoysdk.entity.request;

import android.text.TextUtils;

import java.util.HashMap;

/**
 * 请求参数对象
 */
public class SoldaVioRequestMap extends HashMap<String, String> {

    private static final long serialVersionUID = -3073485774082181645L;

    /**
     * 添加参数，value为空不加入
     *
     * @param key   键
     * @param value 值
     * @return String
     */
    public String putParameter(String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            return super.put(key, value);
        }
        return "";
    }
}
