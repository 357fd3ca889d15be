/*
 * Writes a loosely typed setting into a SharedPreferences editor by picking the typed put that
 * matches the value's runtime class; the caller still has to commit or apply the editor.
 */
package com.elvabex.connectedwatchfaces.common.util;

import android.content.SharedPreferences;

public class SharedPreferencesUtil {

    /**
     * The editor twin of DataMapUtil.putObject: only Integer, String and Boolean are accepted.
     */
    public static void putObject(SharedPreferences.Editor editor, String key, Object value) {
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof String) {
            editor.putString(key, value.toString());
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            // Every other type, a Long for one, is refused here instead of being stored under some
            // other type.
            throw new IllegalArgumentException("Preference " + value + " of type " +
                    value.getClass() + " is not supported");
        }
    }
}
