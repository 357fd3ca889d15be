/*
 * Runs each of the five watch faces on a 400x400 round screen through Frames, then reads back
 * pixels and drawn text to check what each face shows. Pixels are sampled by radius and by degrees
 * clockwise from 12 o'clock, so a second hand at s seconds lies at s * 6 degrees and an hour hand
 * at 3 o'clock lies at 90. Colours match within 8 per channel. The tests expect THEME_COLORS[0]
 * while no theme is stored. Ambient and low-bit modes, a battery broadcast, the 12/24-hour setting
 * and the default time zone are changed per test to see each face react.
 */
package com.elvabex.connectedwatchfaces;

import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;

import com.ustwo.clockwise.common.WatchMode;
import com.ustwo.clockwise.common.WatchShape;
import com.ustwo.clockwise.wearable.WatchFace;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import static com.elvabex.common.AppConstants.THEME_COLORS;
import static com.elvabex.connectedwatchfaces.Frames.TextCanvas;
import static com.elvabex.connectedwatchfaces.Frames.assertNear;
import static com.elvabex.connectedwatchfaces.Frames.at;
import static com.elvabex.connectedwatchfaces.Frames.frame;
import static com.elvabex.connectedwatchfaces.Frames.near;
import static com.elvabex.connectedwatchfaces.Frames.pixel;
import static com.elvabex.connectedwatchfaces.Frames.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WatchFacesTest {

    // Colours of the placeholder hands and of the faces' second marks.
    private static final int HOUR = 0xFFFFFFFF;
    private static final int MINUTE = 0xFF90A4AE;
    /**
     * A second mark that is not lit is expected in MARK_OFF; BLACK is the background expected in
     * ambient and low-bit modes.
     */
    private static final int MARK_OFF = 0xFF282A2D;
    private static final int BLACK = 0xFF000000;

    /** At 3:00:10 and 9:30:10 the hour and minute hands point where the time says. */
    private void assertAnalogHands(WatchFace face) {
        // At 3:00:10 the hour hand points to 90 degrees, sampled 60 out, and the minute hand
        // points straight up, sampled 130 out at 1 degree.
        face.setTime(at(15, 0, 10));
        TextCanvas threeOClock = frame(face);
        assertNear(HOUR, pixel(threeOClock, 60, 90));
        assertNear(MINUTE, pixel(threeOClock, 130, 1));

        face.setTime(at(21, 30, 10));
        TextCanvas halfPastNine = frame(face);
        // At 9:30 the hour hand is half way from 9 toward 10, at 270 + 15 = 285 degrees, so the
        // 90-degree sample must have lost the hour colour.
        assertFalse(near(HOUR, pixel(halfPastNine, 60, 90)));
        assertNear(HOUR, pixel(halfPastNine, 60, 285));
        // At half past, the minute hand points down to 180 degrees and is sampled at 181.
        assertNear(MINUTE, pixel(halfPastNine, 130, 181));
    }

    /** Hands, the "MAR 05" date and a themed second-hand accent at the radius, gone in ambient. */
    private void assertDatedAnalogFace(WatchFace face, float accentRadius) {
        assertAnalogHands(face);
        TextCanvas interactive = frame(face);
        assertTrue(interactive.texts.contains("MAR 05"));
        // Ten seconds past puts the second hand and its themed accent at 60 degrees; the radius is
        // where each face draws that accent, 120 for Chrono and 40 for Sphere.
        assertNear(THEME_COLORS[0], pixel(interactive, accentRadius, 60));

        face.setWatchMode(WatchMode.AMBIENT);
        // In ambient the same spot has to lose the theme colour.
        assertFalse(near(THEME_COLORS[0], pixel(frame(face), accentRadius, 60)));
    }

    @Test
    public void chronoShowsTheTimeDateAndThemedSecondAccent() {
        assertDatedAnalogFace(start(WatchFaceChrono.class), 120);
    }

    @Test
    public void sphereShowsTheTimeDateAndThemedSecondAccent() {
        assertDatedAnalogFace(start(WatchFaceSphere.class), 40);
    }

    @Test
    public void ultraShowsTheTimeAndThemesSecondHandAndCap() {
        WatchFaceUltra face = start(WatchFaceUltra.class);
        assertAnalogHands(face);
        TextCanvas interactive = frame(face);
        // The last time set was 21:30:10, so Ultra writes "9:30" in 12-hour form, and "5" for the
        // 5th of March that Frames.at uses.
        assertTrue(interactive.texts.containsAll(Arrays.asList("9:30", "5")));
        assertNear(THEME_COLORS[0], pixel(interactive, 100, 60));
        // The themed cap is sampled 15 out at 135 degrees, clear of the hands at 285, 180 and 60
        // degrees.
        assertNear(THEME_COLORS[0], pixel(interactive, 15, 135));

        face.setWatchMode(WatchMode.AMBIENT);
        TextCanvas ambient = frame(face);
        assertFalse(near(THEME_COLORS[0], pixel(ambient, 100, 60)));
        assertFalse(near(THEME_COLORS[0], pixel(ambient, 15, 135)));
        // A theme picked while ambient waits for interactive mode.
        PreferenceManager.getDefaultSharedPreferences(face).edit().putInt("prefs", 2).commit();
        assertFalse(near(THEME_COLORS[2], pixel(frame(face), 15, 135)));
    }

    @Test
    public void ultraShowsTheBatteryLevel() {
        WatchFaceUltra face = start(WatchFaceUltra.class);
        face.setTime(at(15, 0, 10));
        // A battery broadcast with level 45 is delivered by idling the main looper, and afterwards
        // the face has to write "45%".
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 45));
        shadowOf(Looper.getMainLooper()).idle();

        TextCanvas frame = frame(face);
        assertTrue(frame.texts.contains("45%"));
        // The arc runs clockwise from 12 o'clock on the battery ring, centred 77 below the face's
        // centre with radius 39: 45% ends it at 162 degrees.
        assertNear(0xFFFFFFFF, frame.bitmap.getPixel(220, 311));
        // This point lies on the ring at about 176 degrees, past the arc's end at 0.45 * 360 =
        // 162, so it stays unlit; the white sample before it sits at about 150 degrees.
        assertFalse(near(0xFFFFFFFF, frame.bitmap.getPixel(203, 316)));
    }

    @Test
    public void novaShowsDigitsAndLightsTheSecondMarks() {
        WatchFaceNova face = start(WatchFaceNova.class);
        // At 3:07:20 in 12-hour form the digits read "03" and "07". Marks already passed, such as
        // second 10 at 60 degrees, are lit at radius 156, and marks still ahead, such as second
        // 30, show MARK_OFF.
        face.setTime(at(15, 7, 20));
        TextCanvas tick = frame(face);
        assertTrue(tick.texts.containsAll(Arrays.asList("03", "07")));
        assertNear(THEME_COLORS[0], pixel(tick, 156, 10 * 6));
        assertNear(MARK_OFF, pixel(tick, 156, 30 * 6));
        // The current mark starts short and grows to its full length.
        assertFalse(near(THEME_COLORS[0], pixel(tick, 164, 20 * 6)));
        // The current mark for second 20 is sampled at radius 164, past its short start, and is
        // expected to reach there after 700 ms.
        assertNear(THEME_COLORS[0], pixel(frame(face, 700), 164, 20 * 6));

        // Switching the system setting to 24-hour makes the next tick write "15" in place of "03".
        Settings.System.putString(face.getContentResolver(), Settings.System.TIME_12_24, "24");
        face.setTime(at(15, 7, 21));
        assertTrue(frame(face).texts.containsAll(Arrays.asList("15", "07")));

        // At a new minute only mark 0 is lit, and mark 10, lit during the minute before, is off
        // again.
        face.setTime(at(15, 8, 0));
        TextCanvas newMinute = frame(face);
        assertNear(THEME_COLORS[0], pixel(newMinute, 156, 0));
        assertNear(MARK_OFF, pixel(newMinute, 156, 10 * 6));

        face.setWatchMode(WatchMode.AMBIENT);
        // In ambient even the current mark is black.
        assertNear(BLACK, pixel(frame(face), 156, 0));
    }

    @Test
    public void pulseShowsTimeWordsDayAndOnePulsingMark() {
        WatchFacePulse face = start(WatchFacePulse.class);
        // Pulse writes exactly four texts at 10:47:30, in this order: the day "05", then the
        // TimeWordUtil words. Its single lit mark is second 30 at 180 degrees, while 29 and 10
        // stay off.
        face.setTime(at(10, 47, 30));
        TextCanvas frame = frame(face, 500);
        assertEquals(Arrays.asList("05", "ten", "forty", "seven"), frame.texts);
        assertNear(THEME_COLORS[0], pixel(frame, 156, 30 * 6));
        assertNear(MARK_OFF, pixel(frame, 156, 29 * 6));
        assertNear(MARK_OFF, pixel(frame, 156, 10 * 6));

        face.setTime(at(10, 0, 5));
        // On the hour the minute words shrink to "o'clock".
        assertEquals(Arrays.asList("05", "ten", "o'clock"), frame(face).texts);
    }

    @Test
    public void lowBitPaintsBlackBackgroundAndNoSecondHand() {
        // In low-bit mode both faces must show a black corner and no themed second hand at 60
        // degrees, the 10-second position.
        for (WatchFace face : Arrays.asList(start(WatchFaceChrono.class), start(WatchFaceSphere.class))) {
            face.setTime(at(15, 0, 10));
            face.setWatchMode(WatchMode.LOW_BIT);
            TextCanvas frame = frame(face);
            assertNear(BLACK, frame.bitmap.getPixel(2, 2));
            assertFalse(near(THEME_COLORS[0], pixel(frame, 130, 60)));
        }
    }

    @Test
    public void lowBitBeforeTheFirstLayoutHidesTheSecondMarks() {
        // Low-bit mode set before the first layout must still hold after layout, so the current
        // mark, second 30 at 180 degrees, stays unlit.
        for (Class<? extends WatchFace> faceClass : Arrays.asList(WatchFaceNova.class, WatchFacePulse.class)) {
            WatchFace face = Robolectric.buildService(faceClass).create().get();
            face.setWatchMode(WatchMode.LOW_BIT);
            face.layout(WatchShape.CIRCLE, 400, 400);
            face.setTime(at(15, 7, 30));
            assertFalse(near(THEME_COLORS[0], pixel(frame(face, 500), 156, 30 * 6)));
        }
    }

    @Test
    public void ultraStopsHearingTheBatteryWhenDestroyed() {
        // After create and destroy, no registered receiver may belong to Ultra or to a class
        // nested in it.
        ServiceController<WatchFaceUltra> ultra = Robolectric.buildService(WatchFaceUltra.class).create();
        ultra.destroy();
        for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            assertFalse(wrapper.getBroadcastReceiver().getClass().getName().startsWith(WatchFaceUltra.class.getName()));
        }
    }

    @Test
    public void themeWrittenWhileRunningRecoloursEveryFace() {
        List<WatchFace> faces = Arrays.asList(start(WatchFaceChrono.class), start(WatchFaceSphere.class),
                start(WatchFaceUltra.class), start(WatchFaceNova.class), start(WatchFacePulse.class));
        // Where each face shows the theme at second s: analog second hands and Pulse's current
        // mark at s * 6 degrees, Nova's mark 5 at 30 degrees.
        float[] radii = {120, 40, 100, 156, 156};
        boolean[] followsSecond = {true, true, true, false, true};

        // Each pair holds the index written and the index expected on screen: 4 shows as 4, and
        // 99, past the table's end, shows as the last colour.
        int[][] writtenAndShown = {{4, 4}, {99, THEME_COLORS.length - 1}};
        int second = 10;
        for (int[] theme : writtenAndShown) {
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                    .edit().putInt("prefs", theme[0]).commit();
            // Each round moves to a new second, 11 then 12, so the faces that follow the second
            // are sampled at 66 and then 72 degrees.
            second++;
            for (int i = 0; i < faces.size(); i++) {
                // The host keeps drawing, so the frame after the tick steps the animations briefly.
                frame(faces.get(i));
                faces.get(i).setTime(at(15, 0, second));
                TextCanvas frame = frame(faces.get(i), 500);
                assertNear(THEME_COLORS[theme[1]],
                        pixel(frame, radii[i], followsSecond[i] ? second * 6 : 30));
            }
        }
    }

    @Test
    public void newTimeZoneAtTheNextTickChangesDateAndTimeText() {
        // The default zone is restored in finally, so later tests keep their own zone.
        TimeZone original = TimeZone.getDefault();
        try {
            TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
            List<WatchFace> faces = Arrays.asList(start(WatchFaceChrono.class), start(WatchFaceSphere.class),
                    start(WatchFaceUltra.class), start(WatchFaceNova.class), start(WatchFacePulse.class));
            // Frames.at reads the default zone, here UTC. 23:30 UTC on 5 March is 8:30 on 6 March
            // in Tokyo, nine hours ahead, so after the zone change every face must move to the 6th
            // and to 8:30.
            long halfPastEleven = at(23, 30, 0);
            for (WatchFace face : faces) {
                face.setTime(halfPastEleven);
            }

            TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
            List<List<String>> expected = Arrays.asList(Arrays.asList("MAR 06"), Arrays.asList("MAR 06"),
                    Arrays.asList("8:30", "6"), Arrays.asList("08", "30"), Arrays.asList("06", "eight", "thirty"));
            for (int i = 0; i < faces.size(); i++) {
                // Stepping one second gives each face a new tick under the new zone.
                faces.get(i).setTime(halfPastEleven + 1000);
                assertTrue(frame(faces.get(i)).texts.containsAll(expected.get(i)));
            }
        } finally {
            TimeZone.setDefault(original);
        }
    }
}
