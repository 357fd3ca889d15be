package com.elvabex.connectedwatchfaces;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;

import com.ustwo.clockwise.common.WatchShape;
import com.ustwo.clockwise.wearable.WatchFace;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertTrue;

/** Drives faces as the Wear system does, and reads their frames. */
public class Frames {

    /** A canvas that also keeps every text drawn on it. */
    public static class TextCanvas extends Canvas {
        public final List<String> texts = new ArrayList<String>();
        public final Bitmap bitmap;

        public TextCanvas(Bitmap bitmap) {
            super(bitmap);
            this.bitmap = bitmap;
        }

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            texts.add(text);
            super.drawText(text, x, y, paint);
        }
    }

    public static <T extends WatchFace> T start(Class<T> faceClass) {
        T face = Robolectric.buildService(faceClass).create().get();
        face.layout(WatchShape.CIRCLE, 400, 400);
        return face;
    }

    /** 5 March 2026 at the given time, in the default time zone. */
    public static long at(int hour, int minute, int second) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(2026, Calendar.MARCH, 5, hour, minute, second);
        return calendar.getTimeInMillis();
    }

    /**
     * Draws a frame one frame period (33 ms) on, as a host does, lets the given time pass, and
     * draws the frame it returns.
     */
    public static TextCanvas frame(WatchFace face, long afterMillis) {
        SystemClock.sleep(33);
        face.draw(new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)));
        SystemClock.sleep(afterMillis);
        TextCanvas canvas = new TextCanvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888));
        face.draw(canvas);
        return canvas;
    }

    public static TextCanvas frame(WatchFace face) {
        return frame(face, 0);
    }

    /** The pixel at a radius from the centre, at degrees clockwise from 12 o'clock. */
    public static int pixel(TextCanvas canvas, float radius, float degrees) {
        double angle = Math.toRadians(degrees);
        return canvas.bitmap.getPixel(
                (int) Math.round(200 + radius * Math.sin(angle)),
                (int) Math.round(200 - radius * Math.cos(angle)));
    }

    public static boolean near(int expected, int actual) {
        return Math.abs(Color.red(expected) - Color.red(actual)) <= 8
                && Math.abs(Color.green(expected) - Color.green(actual)) <= 8
                && Math.abs(Color.blue(expected) - Color.blue(actual)) <= 8;
    }

    public static void assertNear(int expected, int actual) {
        assertTrue(String.format("expected #%08X, was #%08X", expected, actual), near(expected, actual));
    }
}
