/*
 * Checks that SoldaVioRequestMap.putParameter keeps a non-empty value but leaves empty and null
 * values out entirely, so their keys are not present at all.
 */
package com.soldavio.okjoysdk.entity.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SoldaVioRequestMapTest {

    @Test
    public void emptyValuesStayOutOfTheRequest() {
        SoldaVioRequestMap map = new SoldaVioRequestMap();
        map.putParameter("gameid", "1001");
        map.putParameter("imei", "");
        map.putParameter("mac", null);
        assertEquals("1001", map.get("gameid"));
        assertFalse(map.containsKey("imei"));
        assertFalse(map.containsKey("mac"));
    }
}
