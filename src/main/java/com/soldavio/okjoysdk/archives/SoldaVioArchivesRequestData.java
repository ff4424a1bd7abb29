/*
 * Describes a signed request as a base type. A subclass gives the URL and may override the
 * parameters and the method, and getRequestParamsMap returns those parameters with a "sign" entry
 * added. The signature covers only the "file" entry, taken from the keys in sorted order, followed
 * by a fixed suffix and hashed with MD5.
 */
package com.soldavio.okjoysdk.archives;

import com.soldavio.okjoysdk.entity.request.SoldaVioRequestMap;
import com.soldavio.okjoysdk.utils.mine.SoldaVioMessageDigestUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public abstract class SoldaVioArchivesRequestData {

    /**
     * Each subclass must give its endpoint URL.
     */
    public abstract String getRequestUrl();

    /**
     * Every request is a POST unless a subclass overrides this.
     */
    public String getRequestMethod() {
        return "POST";
    }

    /**
     * The default has no parameters, so signing alone would hash just the suffix.
     */
    public SoldaVioRequestMap buildRequestParams() {
        return new SoldaVioRequestMap();
    }

    /**
     * Calls buildRequestParams anew on each call, so the map is rebuilt and signed again every
     * time.
     */
    public HashMap<String, String> getRequestParamsMap() {
        return signRequestParams();
    }

    private SoldaVioRequestMap signRequestParams() {
        SoldaVioRequestMap parameter = buildRequestParams();

        // Sorting makes the join order fixed no matter how the map iterates. With the filter
        // below, this matters only for how a "file" key is reached.
        ArrayList<String> keyArray = new ArrayList<>(parameter.keySet());
        Collections.sort(keyArray);

        boolean isFirst = true;
        String tempSignStr = "";
        for (String key : keyArray) {
            String value = parameter.get(key);
            // 只有 file 参数参与签名
            if(!"file".equals(key)){
                continue;
            }
            if (isFirst) {
                isFirst = false;
                // Example: for {"file": "a.dat", "gameId": "10"}, gameId is skipped and
                // tempSignStr becomes "file=a.dat". A null value is joined as the text "null".
                tempSignStr += (key + "=" + value);
            } else {
                tempSignStr += ("&" + key + "=" + value);
            }
        }
        // 生成签名并添加到参数新增
        tempSignStr += "YOUR_SIGN_SECRET";
        // The sign is added after the loop, so it never covers itself, and it goes into the same
        // map that is returned.
        parameter.putParameter("sign", SoldaVioMessageDigestUtil.md5LowerCaseDigit32(tempSignStr));
        return parameter;
    }
}
