/*
 * Stand-in for the clockwise watch-face library, which no registry serves: a Time that also keeps
 * the milliseconds of the second, and tells which of its fields differ from another time.
 */
package com.ustwo.clockwise.common;

import android.text.format.Time;

public class WatchFaceTime extends Time {

    public int millis;

    /**
     * Sets every field, millis included, from a point in time, in this time's zone.
     */
    @Override
    public void set(long timeMillis) {
        super.set(timeMillis);
        millis = (int) (((timeMillis % 1000) + 1000) % 1000);
    }

    public boolean hasSecondChanged(WatchFaceTime other) {
        return second != other.second || hasMinuteChanged(other);
    }

    public boolean hasMinuteChanged(WatchFaceTime other) {
        return minute != other.minute || hasHourChanged(other);
    }

    public boolean hasHourChanged(WatchFaceTime other) {
        return hour != other.hour || hasDateChanged(other);
    }

    public boolean hasDateChanged(WatchFaceTime other) {
        return monthDay != other.monthDay || month != other.month || year != other.year;
    }

    public boolean hasTimeZoneChanged(WatchFaceTime other) {
        return !timezone.equals(other.timezone);
    }
}
