/*
 * Draws a digital watch face with the hour and minute as centred text and a ring of 60 second
 * marks that are switched on one by one as the minute passes. Sizes and positions are given in a
 * 400-unit design square (Spec) and scaled once, in the first onLayout, to the screen's smaller
 * side. onCreate reads the theme colour from preferences and registers the tween accessors.
 * onLayout builds the marks into a DrawCanvas. onTimeChanged sets mark states and refreshes the
 * text, and onDraw advances the tweens by real elapsed time before painting. Watch mode changes
 * only toggle whether the mark ring is visible.
 */
package com.elvabex.connectedwatchfaces;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.wearable.watchface.WatchFaceStyle;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowInsets;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;

import com.elvabex.common.AppConstants;
import com.elvabex.connectedwatchfaces.canvas.DrawSecondMark;
import com.elvabex.connectedwatchfaces.canvas.NovaDrawSecondMark;
import com.elvabex.connectedwatchfaces.common.ConfigurableConnectedWatchFace;
import com.elvabex.connectedwatchfaces.tween.DrawSecondMarkAccessor;
import com.zendavia.android.canvas.DrawCanvas;
import com.zendavia.android.canvas.DrawObject;
import com.zendavia.android.canvas.DrawObjectContainer;
import com.zendavia.android.tween.DrawObjectAccessor;
import com.ustwo.clockwise.common.WatchFaceTime;
import com.ustwo.clockwise.common.WatchMode;
import com.ustwo.clockwise.common.WatchShape;
import com.ustwo.clockwise.common.util.TimeUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class WatchFaceNova extends ConfigurableConnectedWatchFace {
    private static final String TAG = "WatchFaceNova";

    /**
     * Divisor for the elapsed milliseconds in onDraw, so the tween manager is stepped in seconds;
     * a 33 ms frame gives a delta of 0.033.
     */
    final float OPTIMAL_TIME = 1000.0f;

    /**
     * Linear scale from the 400-unit design square to pixels; for example a 85.95 text size on a
     * 320 px render size becomes 85.95 / 400 * 320 = 68.76.
     */
    public static float getFloatValueFromSpec(float specValue, float currentRenderSize) {
        return (specValue / Spec.SPEC_SIZE) * currentRenderSize;
    }

    public static void applyPointValueFromSpec(PointF output, PointF specValue, float currentRenderSize) {
		// A null argument leaves output unchanged instead of throwing.
		if (output == null || specValue == null) {
			return;
		}
        output.set(getFloatValueFromSpec(specValue.x, currentRenderSize),
                getFloatValueFromSpec(specValue.y, currentRenderSize));
    }

    /**
     * Root of the second-mark scene graph, drawn last in onDraw on top of the text.
     */
    private DrawCanvas mDrawCanvas;
    private TweenManager mTweenManager;

    /**
     * Stays 0 until the first layout, and the apply*State methods use that to skip work while the
     * mark container does not exist yet.
     */
    private float mCircleDiameter;

    private Bitmap mTemplateBitmap;
    private boolean mShowTemplate = false;

    private float mMinuteHandDotStroke;

    /**
     * Parallel 60-element arrays indexed by second; they exist only after onLayout.
     */
    private DrawSecondMark[] mSecondMarks;
    private float[] mDegreesSeconds;

    private Paint mSecondAnimatePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int mSecondProgressStartColor = 0xFFFFFFFF;
    /**
     * Taken from the theme colour at layout time and handed to each mark as its end colour.
     */
    private int mSecondProgressEndColor;
    private int mCurrentThemeColor;
    private DrawObjectContainer mSecondMarkContainer;
    private int mCurrentSecond;

    /**
     * Set when the all-off reset runs on second 0 and cleared on any other second, so the reset
     * runs at most once before a non-zero second is seen.
     */
    private boolean mHasResetSeconds = false;

    /**
     * Elapsed-realtime stamp of the previous interactive frame, used to compute the tween delta.
     */
    private long lastLoopTime;

    /**
     * Guards onLayout so layout work and mark creation happen only once.
     */
    private boolean mLayoutCalled = false;

    private int mCurrentBackgroundColor = Spec.SPEC_COLOR_LOWBIT_BACKGROUND;

    private Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private Paint mTimeTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private Paint mDateTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private Paint mSecondHandPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private Paint mSecondMarkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private PointF mWatchFaceCenter = new PointF(0, 0);

    private String mHourText = "00";
    private String mMinuteText = "00";

    /**
     * Single Date reused for every format call to avoid allocating per tick; the formatters use
     * the default time zone until onTimeChanged reports a zone change.
     */
    private Date mDate = new Date();
    private SimpleDateFormat mMinuteFormat = new SimpleDateFormat("mm");
    private SimpleDateFormat mHourFormat12 = new SimpleDateFormat("hh");
    private SimpleDateFormat mHourFormat24 = new SimpleDateFormat("HH");

    private PointF mHourTextPosition = new PointF(0, 0);
    private PointF mMinuteTextPosition = new PointF(0, 0);

    private RectF mSecondHandRect = new RectF();

    @Override
    public void onCreate() {
        // Preferences are read here, before any mark exists, so setCurrentTheme only stores the
        // colour that onLayout later uses for the marks.
        super.onCreate();
        
        /*** update app configuration ****/
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this); 
        updateConfiguration(prefs);

        mTimeTextPaint.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
		mTimeTextPaint.setTextAlign(Paint.Align.CENTER);
		mTimeTextPaint.setHinting(Paint.HINTING_ON);

		mDateTextPaint.setTypeface(Typeface.create("sans-serif-thin", Typeface.NORMAL));
		mDateTextPaint.setTextAlign(Paint.Align.CENTER);

        mBitmapPaint.setAntiAlias(true);
        mBitmapPaint.setFilterBitmap(true);
        mBitmapPaint.setDither(true);

        mDrawCanvas = new DrawCanvas();

        // Accessors must be registered before any tween on these types is started by the marks.
        Tween.registerAccessor(DrawSecondMark.class, new DrawSecondMarkAccessor());
        Tween.registerAccessor(DrawObject.class, new DrawObjectAccessor());

        mTweenManager = new TweenManager();
    }

    @Override
    protected void onLayout(WatchShape watchShape, Rect screenBounds, WindowInsets insets) {
        if (!mLayoutCalled) {
            // Later onLayout calls are ignored, so sizes computed from the first screen bounds are
            // kept.
            mLayoutCalled = true;

            // Using the smaller side keeps the scaled design square inside the screen; a 320 x 290
            // surface scales to 290.
            float renderSize = Math.min(getWidth(), getHeight());
            mWatchFaceCenter.set(getWidth() * 0.5f, getHeight() * 0.5f);

            mCircleDiameter = getFloatValueFromSpec(Spec.SPEC_mCircleDiameter, renderSize);

            applyPointValueFromSpec(mHourTextPosition, Spec.HOUR_TEXT_POSITION, renderSize);
            applyPointValueFromSpec(mMinuteTextPosition, Spec.MINUTE_TEXT_POSITION, renderSize);

            float timeTextSize = getFloatValueFromSpec(Spec.SPEC_mTimeTextSize, renderSize);
            float dateTextSize = getFloatValueFromSpec(Spec.SPEC_mDateTextSize, renderSize);

            mTimeTextPaint.setTextSize(timeTextSize);
            mDateTextPaint.setTextSize(dateTextSize);

            mSecondHandPaint.setStyle(Paint.Style.FILL);
            mSecondMarkPaint.setStyle(Paint.Style.FILL);
            mSecondMarkPaint.setColor(Spec.COLOR_SECOND_MARK);
            mSecondAnimatePaint.setStyle(Paint.Style.FILL);
            mSecondAnimatePaint.setColor(Color.WHITE);
            mTimeTextPaint.setColor(Spec.SPEC_COLOR_LIGHT_TIME_TEXT);
            mDateTextPaint.setColor(Spec.SPEC_COLOR_LIGHT_DATE_TEXT);

            mSecondHandRect.set(mWatchFaceCenter.x - 2.5f,
                    mWatchFaceCenter.y - 133, mWatchFaceCenter.x + 2.5f,
                    mWatchFaceCenter.y - 117);

            if (mShowTemplate) {
                // Optional design overlay, decoded and scaled to the circle diameter only when
                // mShowTemplate is true, which onDraw also checks before drawing it.
                mTemplateBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.face_one_template);

                mTemplateBitmap = Bitmap.createScaledBitmap(mTemplateBitmap,
                        (int) mCircleDiameter, (int) mCircleDiameter, true);
            }

            mSecondMarkContainer = new DrawObjectContainer();

            mDegreesSeconds = new float[60];

            mSecondMarks = new DrawSecondMark[60];

            // The same four PointF objects are passed to all 60 marks; the position stays at (0,
            // 0) and each mark is set apart only by its rotation.
            PointF secondMarkPosition = new PointF();
            PointF secondMarkSize = new PointF();
            PointF secondMarkOffset = new PointF();
            PointF secondMarkCornerRadius = new PointF();

            // On a 320 px render size the 6 x 20 mark becomes 4.8 x 16 and the (0, -156) offset
            // becomes (0, -124.8).
            applyPointValueFromSpec(secondMarkSize, Spec.SECOND_MARK_SIZE, renderSize);
            applyPointValueFromSpec(secondMarkOffset, Spec.SECOND_MARK_OFFSET, renderSize);
            applyPointValueFromSpec(secondMarkCornerRadius, Spec.SECOND_MARK_CORNER_RADIUS, renderSize);

            mSecondProgressEndColor = mCurrentThemeColor;

            for (int i = 0; i < mDegreesSeconds.length; i++) {
                // Each mark is rotated by the library's angle for its second index, which spreads
                // the 60 marks around the centre.
                mDegreesSeconds[i] = TimeUtil.getSecondDegrees(i);

                mSecondMarks[i] = new NovaDrawSecondMark(
                        secondMarkPosition,
                        secondMarkSize,
                        secondMarkOffset,
                        secondMarkCornerRadius,
                        mSecondHandPaint,
                        mSecondMarkPaint,
                        mSecondAnimatePaint,
                        mTweenManager,
                        mSecondProgressStartColor,
                        mSecondProgressEndColor
                );

                mSecondMarks[i].setRotation(mDegreesSeconds[i]);

                mSecondMarkContainer.addChild(mSecondMarks[i]);
            }

            // The canvas is positioned at the screen centre, so the marks' offsets and rotations
            // are relative to the middle of the face.
            mDrawCanvas.setPosition(mWatchFaceCenter);
            mDrawCanvas.addChild(mSecondMarkContainer);

            mSecondHandPaint.setColor(mCurrentThemeColor);
            mSecondMarkPaint.setColor(Spec.COLOR_SECOND_MARK);

            // Earlier calls from mode changes did nothing because mCircleDiameter was still 0;
            // this applies the ring visibility for the current mode now that the container exists.
            refreshCurrentState();

		    WatchFaceTime time = getTime();
		    // Fills the text right away instead of waiting for the next minute change in
		    // onTimeChanged.
		    updateDateAndTimeText(time);
        }
    }

    @Override
    protected void onWatchFaceConfigChanged(SharedPreferences sharedPreferences, String key) {
        Log.d(TAG, "config changed");

        updateConfiguration(sharedPreferences);
    }

    private void updateConfiguration(SharedPreferences prefs) {
        final int DEFAULT_CURRENT_THEME = 0;        
        // With no stored value the first theme, index 0, is used.
        int currentTheme = prefs.getInt(AppConstants.DATA_KEY_CONFIG_PREFS, DEFAULT_CURRENT_THEME);
        setCurrentTheme(currentTheme);
    }

    private void setCurrentTheme(int currentTheme) {
        final int count = AppConstants.THEME_COLORS.length - 1;
        // The index is clamped into the array's range, so a stored -3 picks index 0 and a stored
        // 99 picks the last colour.
        mCurrentThemeColor = AppConstants.THEME_COLORS[
                Math.min(Math.max(currentTheme, 0), count)];

        // Before layout there are no marks; afterwards a theme change recolours every existing
        // mark.
        if (mSecondMarks != null) {
            for (DrawSecondMark secondMark : mSecondMarks) {
                secondMark.setOnColor(mCurrentThemeColor);
            }
        }
    }

    @Override
    protected WatchFaceStyle getWatchFaceStyle() {
        WatchFaceStyle.Builder builder = new WatchFaceStyle.Builder(this)
                .setAcceptsTapEvents(true)
                .setCardPeekMode(WatchFaceStyle.PEEK_MODE_VARIABLE)
                .setAmbientPeekMode(WatchFaceStyle.AMBIENT_PEEK_MODE_VISIBLE)
                .setPeekOpacityMode(WatchFaceStyle.PEEK_OPACITY_MODE_TRANSLUCENT)
                .setCardProgressMode(WatchFaceStyle.PROGRESS_MODE_NONE)
                .setBackgroundVisibility(WatchFaceStyle.BACKGROUND_VISIBILITY_INTERRUPTIVE)
                .setViewProtectionMode(WatchFaceStyle.PROTECT_STATUS_BAR | WatchFaceStyle.PROTECT_HOTWORD_INDICATOR)
                .setHotwordIndicatorGravity(Gravity.TOP | Gravity.LEFT)
                .setStatusBarGravity(Gravity.TOP | Gravity.LEFT)
                .setShowSystemUiTime(false);

        return builder.build();
    }

	@Override
    protected long getInteractiveModeUpdateRate() {
		// Integer division gives a 33 ms interval, about 30 frames per second in interactive mode.
		return 1000 / 30;
	}

	@Override
    public void onWatchModeChanged(WatchMode watchMode) {
        refreshCurrentState();
	}

    @Override
    protected void on24HourFormatChanged(boolean is24HourFormat) {
		// Reformats the hour from the date stored at the last text update, so the switch shows
		// without waiting for a time change.
		mHourText = is24HourFormat() ? mHourFormat24.format(mDate) : mHourFormat12.format(mDate);
    }

    @Override
    protected void onTimeChanged(WatchFaceTime oldTime, WatchFaceTime newTime) {
        // Formatters are updated before the text is formatted further down, so the new zone
        // applies to the same tick.
        if (newTime.hasTimeZoneChanged(oldTime)) {
			TimeZone timeZone = TimeZone.getTimeZone(newTime.timezone);

			mHourFormat12.setTimeZone(timeZone);
			mHourFormat24.setTimeZone(timeZone);
			mMinuteFormat.setTimeZone(timeZone);
        }

        // Relies on onLayout having built mSecondMarks. On second 0 every mark is switched off
        // once; on any other second the marks before it are set on and the rest off. In both cases
        // the current mark is then set on with the flag true, unlike the bulk updates, which pass
        // false. For example at second 15 marks 0 to 14 are on and mark 15 is set on with the
        // flag.
        if (newTime.hasSecondChanged(oldTime)) {
            mCurrentSecond = newTime.second;
            if (mCurrentSecond == 0) {
                if (!mHasResetSeconds) {
                    mHasResetSeconds = true;
                    for (int i = 0; i < mSecondMarks.length; i++) {
                        mSecondMarks[i].setState(DrawSecondMark.State.Off, false);
                    }
                }
            } else {
                updateSecondMarks();
                mHasResetSeconds = false;
            }

            mSecondMarks[mCurrentSecond].setState(DrawSecondMark.State.On, true);
        }

		// Text is rebuilt only when the minute, hour or date changes, not every second.
		if (newTime.hasMinuteChanged(oldTime)
				|| newTime.hasHourChanged(oldTime)
				|| newTime.hasDateChanged(oldTime)) {
		    updateDateAndTimeText(newTime);
		}
    }

    private void updateSecondMarks() {
        for (int i = 0; i < mSecondMarks.length; i++) {
            // Marks with an index below the current second are on and all others off; at second 3
            // marks 0, 1 and 2 are on.
            mSecondMarks[i].setState(i < mCurrentSecond ?
                                             DrawSecondMark.State.On :
                                             DrawSecondMark.State.Off, false);
        }
    }

    private void updateDateAndTimeText(WatchFaceTime timeStamp) {
	    mDate.setTime(timeStamp.toMillis(false));

	    mMinuteText = mMinuteFormat.format(mDate);
	    mHourText = is24HourFormat() ? mHourFormat24.format(mDate) : mHourFormat12.format(mDate);
    }

    private void refreshCurrentState() {
        WatchMode currentWatchMode = getCurrentWatchMode();

        // Any mode other than INTERACTIVE and AMBIENT falls through to the low-bit state.
        switch (currentWatchMode) {
            case INTERACTIVE:
                applyInteractiveState();
                break;
            case AMBIENT:
                applyAmbientState();
                break;
            default:
                applyLowBitState();
                break;
        }
    }

    private void applyInteractiveState() {
        if (((int) mCircleDiameter) > 0) {
            // Restarting the frame clock here keeps the first interactive delta from including the
            // time spent in another mode.
            lastLoopTime = SystemClock.elapsedRealtime();
            mSecondMarkContainer.visible = true;
        }
    }

    private void applyLowBitState() {
        if (((int) mCircleDiameter) > 0) {
            mSecondMarkContainer.visible = false;
        }
    }

    private void applyAmbientState() {
        if (((int) mCircleDiameter) > 0) {
            mSecondMarkContainer.visible = false;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Tweens advance only in interactive mode; in other modes they stay where they stopped.
        if (getCurrentWatchMode() == WatchMode.INTERACTIVE) {
            final long now = SystemClock.elapsedRealtime();
            final long updateLength = now - lastLoopTime;
            lastLoopTime = now;
            final float delta = updateLength / OPTIMAL_TIME;

            mTweenManager.update(delta);
        }

        // The cast applies to -mCircleDiameter before the integer division, so a 320 px diameter
        // gives -160, the top-left corner of the design square relative to the centre.
        int backgroundBitmapPositionX = (int) -mCircleDiameter / 2;
        int backgroundBitmapPositionY = (int) -mCircleDiameter / 2;

        canvas.drawColor(mCurrentBackgroundColor);

        canvas.save();
        canvas.translate(mWatchFaceCenter.x, mWatchFaceCenter.y);
        
        if (mShowTemplate) {
            canvas.drawBitmap(mTemplateBitmap, backgroundBitmapPositionX,
                    backgroundBitmapPositionY, mBitmapPaint);
        }

        // Spec positions are measured from the top-left of the design square. On a 320 px render
        // size the hour position (200, 184) becomes (160, 147.2), which is drawn at (0, -12.8)
        // from the centre as a centred baseline.
        canvas.drawText(mHourText,
                backgroundBitmapPositionX + mHourTextPosition.x,
                backgroundBitmapPositionY + mHourTextPosition.y,
                mTimeTextPaint);

        // The minute text is drawn with the date paint, which sets the thin typeface.
        canvas.drawText(mMinuteText,
                backgroundBitmapPositionX + mMinuteTextPosition.x,
                backgroundBitmapPositionY + mMinuteTextPosition.y,
                mDateTextPaint);

        canvas.restore();

        // The mark ring is drawn outside the translate, because mDrawCanvas already carries the
        // centre as its own position.
        canvas.save();
        mDrawCanvas.draw(canvas);
        canvas.restore();
    }

    /**
     * Design values in a 400 x 400 reference square; sizes and positions are scaled with
     * getFloatValueFromSpec, and colours are used as they are.
     */
    public static class Spec {
        public static final float SPEC_SIZE = 400f;

        public static final float SPEC_mCircleDiameter = SPEC_SIZE;

        public static final float SPEC_mTimeTextSize = 85.95f;
        public static final float SPEC_mDateTextSize = 85.95f;

        public static final float SPEC_mHandDotDistanceFromCenter = 130.0f;
        public static final float SPEC_mHandDotDiameter = 20f;

        public static final float SPEC_mSecondHandStroke = 2f;
        public static final float SPEC_mMinuteHandDotStroke = 2f;

        public static final int SPEC_COLOR_DARK_BACKGROUND = 0xFF000000;
        public static final int SPEC_COLOR_LIGHT_BACKGROUND = 0xFFFAFAFA;
        public static final int SPEC_COLOR_LOWBIT_BACKGROUND = 0xFF000000;

        public static final int SPEC_COLOR_DARK_TIME_TEXT = 0xFFFFFFFF;
        public static final int SPEC_COLOR_LIGHT_TIME_TEXT = 0xFFFFFFFF;
        public static final int SPEC_COLOR_LOWBIT_FOREGROUND = 0xFFFFFFFF;

        public static final int SPEC_COLOR_DARK_DATE_TEXT = 0xFFFFFFFF;
        public static final int SPEC_COLOR_LIGHT_DATE_TEXT = 0xFFFFFFFF;

        public static final int SPEC_COLOR_DARK_HOURS = 0xFFFFFFFF;
        public static final int SPEC_COLOR_DARK_MINUTES = 0xFFFFFFFF;
        public static final int SPEC_COLOR_DARK_SECONDS = 0xFFE51C23;

        public static final int SPEC_COLOR_LIGHT_HOURS = 0xFF212121;
        public static final int SPEC_COLOR_LIGHT_MINUTES = 0xFF212121;
        public static final int SPEC_COLOR_LIGHT_SECONDS = 0xFFE51C23;

        public static final int COLOR_SECOND_MARK = 0xFF282A2D;

        public static final PointF HOUR_TEXT_POSITION = new PointF(200, 184);
        public static final PointF MINUTE_TEXT_POSITION = new PointF(200, 267);

        public static final PointF SECOND_MARK_SIZE = new PointF(6.0f, 20.0f);
        /**
         * Offset of a mark from the centre in design units, scaled along with the size before
         * being handed to every mark.
         */
        public static final PointF SECOND_MARK_OFFSET = new PointF(0.0f, -156.0f);
        public static final PointF SECOND_MARK_CORNER_RADIUS = new PointF(3.0f, 3.0f);
    }
}
