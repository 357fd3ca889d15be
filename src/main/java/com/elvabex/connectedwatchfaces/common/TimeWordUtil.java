package com.elvabex.connectedwatchfaces.common;

import com.ustwo.clockwise.common.WatchFaceTime;

import java.util.ArrayList;

/**
 * Spells a time as 12-hour English words: the hour first, then the minute in one or two words,
 * e.g. 10:00 "ten" "o'clock", 10:05 "ten" "oh" "five", 10:15 "ten" "fifteen", 10:47 "ten"
 * "forty" "seven".
 */
public class TimeWordUtil {

    private static final String[] ONES = {
            "twelve", "one", "two", "three", "four", "five", "six", "seven", "eight", "nine",
            "ten", "eleven", "twelve", "thirteen", "fourteen", "fifteen", "sixteen", "seventeen",
            "eighteen", "nineteen",
    };

    private static final String[] TENS = {"", "", "twenty", "thirty", "forty", "fifty"};

    public static ArrayList<String> getTimeWords(WatchFaceTime time) {
        ArrayList<String> words = new ArrayList<String>();
        // Hour 0 and 12 both read "twelve".
        words.add(ONES[time.hour % 12]);

        int minute = time.minute;
        if (minute == 0) {
            words.add("o'clock");
        } else if (minute < 10) {
            words.add("oh");
            words.add(ONES[minute]);
        } else if (minute < 20) {
            words.add(ONES[minute]);
        } else {
            words.add(TENS[minute / 10]);
            if (minute % 10 != 0) {
                words.add(ONES[minute % 10]);
            }
        }
        return words;
    }
}
