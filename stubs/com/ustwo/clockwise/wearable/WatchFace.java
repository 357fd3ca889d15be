/*
 * Stand-in for the clockwise watch-face library's WatchFace, which no registry serves, and for the
 * Wear system that hosts it. The host drives a face through the public entry points below: it lays
 * the face out on its screen, switches the watch mode, gives it the time and a canvas to draw on.
 */
package com.ustwo.clockwise.wearable;

import android.app.Service;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.IBinder;
import android.support.wearable.watchface.WatchFaceStyle;
import android.text.format.DateFormat;
import android.view.WindowInsets;

import com.ustwo.clockwise.common.WatchFaceTime;
import com.ustwo.clockwise.common.WatchMode;
import com.ustwo.clockwise.common.WatchShape;

public abstract class WatchFace extends Service {

    private int mWidth;
    private int mHeight;
    private WatchMode mWatchMode = WatchMode.INTERACTIVE;
    private WatchFaceTime mTime = new WatchFaceTime();
    private boolean mIs24HourFormat;

    @Override
    public void onCreate() {
        super.onCreate();
        mTime.set(System.currentTimeMillis());
        mIs24HourFormat = is24HourFormat();
        // The system UI would follow the face's style; there is none here to hand it to.
        getWatchFaceStyle();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** Host: the screen's shape and size in pixels. */
    public void layout(WatchShape shape, int width, int height) {
        mWidth = width;
        mHeight = height;
        onLayout(shape, new Rect(0, 0, width, height), null);
    }

    /** Host: the watch mode; the face hears of it only when it changes. */
    public void setWatchMode(WatchMode watchMode) {
        if (watchMode != mWatchMode) {
            mWatchMode = watchMode;
            onWatchModeChanged(watchMode);
        }
    }

    /** Host: the time, read in the default time zone, on each tick. */
    public void setTime(long timeMillis) {
        boolean is24HourFormat = is24HourFormat();
        if (is24HourFormat != mIs24HourFormat) {
            mIs24HourFormat = is24HourFormat;
            on24HourFormatChanged(is24HourFormat);
        }
        WatchFaceTime oldTime = mTime;
        mTime = new WatchFaceTime();
        mTime.set(timeMillis);
        onTimeChanged(oldTime, mTime);
    }

    /** Host: a frame. */
    public void draw(Canvas canvas) {
        onDraw(canvas);
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    public WatchFaceTime getTime() {
        return mTime;
    }

    public WatchMode getCurrentWatchMode() {
        return mWatchMode;
    }

    public boolean is24HourFormat() {
        return DateFormat.is24HourFormat(this);
    }

    protected abstract void onLayout(WatchShape shape, Rect screenBounds, WindowInsets screenInsets);

    protected abstract WatchFaceStyle getWatchFaceStyle();

    protected abstract long getInteractiveModeUpdateRate();

    protected abstract void onWatchModeChanged(WatchMode watchMode);

    protected abstract void on24HourFormatChanged(boolean is24HourFormat);

    protected abstract void onTimeChanged(WatchFaceTime oldTime, WatchFaceTime newTime);

    protected abstract void onDraw(Canvas canvas);
}
