/*
 * Stand-in for the clockwise watch-face library, which no registry serves: hand angles in degrees,
 * clockwise from 12 o'clock, each hand moving smoothly between its marks.
 */
package com.ustwo.clockwise.common.util;

import com.ustwo.clockwise.common.WatchFaceTime;

public class TimeUtil {

    public static float getSecondDegrees(float seconds) {
        return seconds * 6f;
    }

    public static float getSecondDegrees(WatchFaceTime time) {
        return getSecondDegrees(time.second + time.millis / 1000f);
    }

    public static float getMinuteDegrees(WatchFaceTime time) {
        return (time.minute + (time.second + time.millis / 1000f) / 60f) * 6f;
    }

    public static float getHourDegrees(WatchFaceTime time) {
        return ((time.hour % 12) + (time.minute + time.second / 60f) / 60f) * 30f;
    }
}
