/*
 * Checks TimeWordUtil's spelling across each minute form and across hours on both sides of noon,
 * building WatchFaceTime values in which only the hour and the minute vary.
 */
package com.elvabex.connectedwatchfaces.common;

import com.ustwo.clockwise.common.WatchFaceTime;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class TimeWordUtilTest {

    private static List<String> words(int hour, int minute) {
        WatchFaceTime time = new WatchFaceTime();
        time.set(0, minute, hour, 5, 2, 2026);
        return TimeWordUtil.getTimeWords(time);
    }

    @Test
    public void spellsEveryMinuteShape() {
        assertEquals(Arrays.asList("ten", "o'clock"), words(10, 0));
        assertEquals(Arrays.asList("ten", "oh", "five"), words(10, 5));
        // Ten and twenty each take one word: 10 falls in the below-20 branch, and 20 ends in zero,
        // so no ones word follows it.
        assertEquals(Arrays.asList("ten", "ten"), words(10, 10));
        assertEquals(Arrays.asList("ten", "fifteen"), words(10, 15));
        assertEquals(Arrays.asList("ten", "nineteen"), words(10, 19));
        assertEquals(Arrays.asList("ten", "twenty"), words(10, 20));
        assertEquals(Arrays.asList("ten", "forty", "seven"), words(10, 47));
        assertEquals(Arrays.asList("ten", "fifty", "nine"), words(10, 59));
    }

    @Test
    public void readsHoursOnATwelveHourClock() {
        // Hours 0 and 12 both map to index 0, "twelve"; 13 and 23 wrap round to "one" and
        // "eleven".
        assertEquals(Arrays.asList("twelve", "thirty"), words(0, 30));
        assertEquals(Arrays.asList("twelve", "o'clock"), words(12, 0));
        assertEquals(Arrays.asList("one", "oh", "one"), words(13, 1));
        assertEquals(Arrays.asList("eleven", "eleven"), words(23, 11));
    }
}
