/*
 * Checks that DataMapUtil.putObject stores Integer, String and Boolean values so that their typed
 * getters read them back, and that it refuses a Long.
 */
package com.elvabex.connectedwatchfaces.common.util;

import com.google.android.gms.wearable.DataMap;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class DataMapUtilTest {

    @Test
    public void putsIntegersStringsAndBooleansAndRejectsTheRest() {
        DataMap dataMap = new DataMap();
        DataMapUtil.putObject(dataMap, "prefs", 4);
        DataMapUtil.putObject(dataMap, "name", "nova");
        DataMapUtil.putObject(dataMap, "light", true);
        assertEquals(4, dataMap.getInt("prefs"));
        assertEquals("nova", dataMap.getString("name"));
        assertTrue(dataMap.getBoolean("light"));

        try {
            DataMapUtil.putObject(dataMap, "timestamp", 5L);
            fail();
        } catch (IllegalArgumentException expected) {
            // The refused value left no entry, so getLong returns its default of 0.
            assertEquals(0L, dataMap.getLong("timestamp"));
        }
    }
}
