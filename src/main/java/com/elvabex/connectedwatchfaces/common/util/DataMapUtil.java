/*
 * Stores one value in a Wear DataMap under a key, choosing the typed put call by runtime class;
 * only Integer, String and Boolean are accepted.
 */
package com.elvabex.connectedwatchfaces.common.util;

import com.google.android.gms.wearable.DataMap;

public class DataMapUtil {

    public static void putObject(DataMap dataMap, String key, Object value) {
        if (value instanceof Integer) {
            dataMap.putInt(key, (Integer) value);
        } else if (value instanceof String) {
            dataMap.putString(key, value.toString());
        } else if (value instanceof Boolean) {
            dataMap.putBoolean(key, (Boolean) value);
        } else {
            // A null value fails every instanceof test and lands here, where value.getClass()
            // throws NullPointerException.
            throw new IllegalArgumentException("Preference " + value + " of type " +
                    value.getClass() + " is not supported");
        }
    }
}
