/*
 * Stand-in for Google Play services (not here): copies a data buffer's entries into a list that
 * outlives the buffer.
 */
package com.google.android.gms.common.data;

import java.util.ArrayList;

public class FreezableUtils {

    public static <T> ArrayList<T> freezeIterable(Iterable<T> iterable) {
        ArrayList<T> frozen = new ArrayList<T>();
        for (T entry : iterable) {
            frozen.add(entry);
        }
        return frozen;
    }
}
