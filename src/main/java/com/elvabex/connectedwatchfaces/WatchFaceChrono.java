/*
 * Draws an analog watch face from bitmaps: a centered background, hour, minute and second hands, a
 * hand cap and a date line, with the second-hand accent tinted by a theme color read from shared
 * preferences. Sizes in Spec are given for a 400-unit square and are scaled once, in the first
 * onLayout, to the smaller screen side. Time callbacks recompute the hand angles on every tick and
 * rebuild the text when the minute, hour or date changes. Watch-mode callbacks pick the colors and
 * background that onDraw uses. onDraw paints the background, the hour hand, the minute hand, the
 * second hand (interactive mode only) and the hand cap in that order, so later layers cover
 * earlier ones.
 */
package com.elvabex.connectedwatchfaces;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.support.wearable.watchface.WatchFaceStyle;
import android.view.Gravity;
import android.view.WindowInsets;

import com.elvabex.common.AppConstants;
import com.elvabex.connectedwatchfaces.common.ConfigurableConnectedWatchFace;
import com.ustwo.clockwise.common.WatchFaceTime;
import com.ustwo.clockwise.common.WatchMode;
import com.ustwo.clockwise.common.WatchShape;
import com.ustwo.clockwise.common.util.TimeUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class WatchFaceChrono extends ConfigurableConnectedWatchFace  {

    public static final String PREF_CLOCKWISE_SAMPLE_LIGHT_THEME = "pref_clockwise_sample_light_theme";

    /**
     * Design values measured on a 400 x 400 reference face. Positions and sizes here pass through
     * getFloatValueFromSpec before use, while the ARGB colors are used as they stand.
     */
    public static class Spec {

        public static final float SPEC_SIZE = 400F;

        public static final int SPEC_COLOR_DARK_BACKGROUND = 0xFF212121;
        public static final int SPEC_COLOR_DARK_HOURS = 0xFFFFFFFF;
        public static final int SPEC_COLOR_DARK_MINUTES = 0xFFFFFFFF;
        public static final int SPEC_COLOR_DARK_SECONDS = 0xFFEA2B7B;
        public static final int SPEC_COLOR_DARK_TIME_TEXT = 0xFFFFFFFF;
        public static final int SPEC_COLOR_DARK_DATE_TEXT = 0xFF58595B;

        public static final int SPEC_COLOR_LIGHT_BACKGROUND = 0xFFFAFAFA;
        public static final int SPEC_COLOR_LIGHT_HOURS = 0xFF212121;
        public static final int SPEC_COLOR_LIGHT_MINUTES = 0xFF212121;
        public static final int SPEC_COLOR_LIGHT_SECONDS = 0xFFEA2B7B;
        public static final int SPEC_COLOR_LIGHT_TIME_TEXT = 0xFF212121;
        public static final int SPEC_COLOR_LIGHT_DATE_TEXT = 0xFF58595B;

        public static final int SPEC_COLOR_LOWBIT_BACKGROUND = 0xFF000000;
        public static final int SPEC_COLOR_LOWBIT_FOREGROUND = 0xFFFFFFFF;

        /**
         * Text positions are offsets from the top-left corner of the background bitmap, not from
         * the screen center; drawBackground shifts them by half the diameter.
         */
        public static final PointF SPEC_mTimeTextPositionInCircle = new PointF(160f, 106f);
        public static final PointF SPEC_mDateTextPositionInCircle = new PointF(199f, 280f);
        public static final float SPEC_mTimeTextSize = 36f;
        public static final float SPEC_mDateTextSize = 20f;
        public static final float SPEC_mSecondHandStroke = 2F;
        public static final float SPEC_mMinuteHandStroke = 2F;
        public static final float SPEC_mHourHandStroke = 2F;

    }


    /**
     * Holds -1 until preferences are read. setCurrentTheme clamps it, so -1 maps to the first
     * theme color.
     */
    private int mCurrentThemeIndex = -1;
    private int mCurrentThemeColor;
    /**
     * Smaller screen side divided by SPEC_SIZE. It stays 0 until the first layout, and
     * setCurrentTheme uses that 0 to put off applying colors.
     */
    private float mRatio;

    private Bitmap mBackgroundBitmap;

    private float mHandCornerRadius;
    /**
     * Equals the smaller screen side once laid out. Before that it is 0, which makes the
     * interactive and ambient state methods return early.
     */
    private float mBgDiameter;
    /**
     * Guards onLayout so the bitmaps are decoded and scaled only once per instance of this face.
     */
    private boolean mLayoutCalled = false;

    private boolean mIsCurrentThemeLight = false;
    private int mCurrentBackgroundColor = Spec.SPEC_COLOR_DARK_BACKGROUND;
    /**
     * The bitmap that drawBackground actually paints. The apply*State methods assign it; onLayout
     * does not set it directly.
     */
    private Bitmap mCurrentBackgroundBitmap;
    private Paint mBitmapPaint;
    /**
     * Paint for the second-hand accent bitmap; its color filter carries the theme color.
     */
    private Paint mAccentPaint;
    private Paint mTimeTextPaint;
    private Paint mDateTextPaint;
    private Paint mMinuteHandPaint;
    private Paint mHourHandPaint;
    private Paint mSecondHandPaint;

    private PointF mWatchFaceCenter;

    /**
     * Offsets like this one are relative to the face center after canvas.translate. They hold the
     * negated half size of their bitmap or, for hands, the negated half width and full height.
     */
    private PointF mHandCapCenter;
    private Bitmap mHandCapBitmap;

    private PointF mBackgroundCenter;

    private PointF mHourHandCenter;
    private Bitmap mHourHandBitmap;

    private PointF mMinuteHandCenter;
    private Bitmap mMinuteHandBitmap;

    private PointF mSecondHandCenter;
    private Bitmap mSecondHandBitmap;

    private PointF mSecondHandAccentCenter;
    private Bitmap mSecondHandAccentBitmap;

    private String mTimeText = "00:00";
    private String mDateText = "";
    private Date mDate = new Date();

    private SimpleDateFormat mDateFormat;
    private SimpleDateFormat mTimeFormat12;
    private SimpleDateFormat mTimeFormat24;

    private PointF mTimeTextPositionInCircle;
    private PointF mDateTextPositionInCircle;

    private RectF mHourHandRect;
    private RectF mMinuteHandRect;
    private RectF mSecondHandRect;

    private float mMaxHandRadius = 0;
    private float mCurrentDegreesHour = 0;
    private float mCurrentDegreesMinute = 0;
    private float mCurrentDegreesSecond = 0;
    private float mHourHandStroke;
    private float mMinuteHandStroke;
    private float mSecondHandStroke;

    /**
     * Scales a reference value linearly. On a 320-pixel screen, the 36-unit time text size becomes
     * 36 / 400 * 320 = 28.8 pixels.
     */
    public static float getFloatValueFromSpec(float specValue, float currentRenderSize) {
        return specValue / Spec.SPEC_SIZE * currentRenderSize;
    }

    /**
     * Writes the scaled point into output in place. If either argument is null, it leaves output
     * untouched and returns without error.
     */
    public static void applyPointValueFromSpec(PointF output, PointF specValue, float currentRenderSize) {
        if (output != null && specValue != null) {
            output.set(getFloatValueFromSpec(specValue.x, currentRenderSize), getFloatValueFromSpec(specValue.y, currentRenderSize));
        }
    }

    /**
     * Only allocates objects, since nothing here can depend on the screen size before onLayout.
     * The date and time formats use the default locale and time zone until onTimeChanged reports a
     * zone change.
     */
    public WatchFaceChrono() {
        super();

        mHandCornerRadius = 2F;

        mWatchFaceCenter = new PointF(0f, 0f);
        mHandCapCenter = new PointF(0f, 0f);
        mBackgroundCenter = new PointF(0f, 0f);
        mHourHandCenter = new PointF(0f, 0f);
        mMinuteHandCenter = new PointF(0f, 0f);
        mSecondHandCenter = new PointF(0f, 0f);
        mSecondHandAccentCenter = new PointF(0f, 0f);
        mTimeTextPositionInCircle = new PointF(0f, 0f);
        mDateTextPositionInCircle = new PointF(0f, 0f);

        mHourHandRect = new RectF();
        mMinuteHandRect = new RectF();
        mSecondHandRect = new RectF();

        mBitmapPaint = new Paint();
        mAccentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        mTimeTextPaint = new Paint();
        mDateTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        mMinuteHandPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mHourHandPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mSecondHandPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        mDateFormat = new SimpleDateFormat("MMM dd");

        mTimeFormat12 = new SimpleDateFormat("h:mm");
        mTimeFormat24 = new SimpleDateFormat("HH:mm");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs before any layout, so mRatio is still 0 and setCurrentTheme only records the index;
        // the color itself is applied later in onLayout.
        updateConfiguration(PreferenceManager.getDefaultSharedPreferences(this));

        mTimeTextPaint.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
        mTimeTextPaint.setTextAlign(Paint.Align.CENTER);

        mDateTextPaint.setTypeface(Typeface.create("sans-serif", Typeface.BOLD));
        mDateTextPaint.setTextAlign(Paint.Align.CENTER);
        mDateTextPaint.setHinting(Paint.HINTING_ON);

        mBitmapPaint.setAntiAlias(true);
        mBitmapPaint.setFilterBitmap(true);
        mBitmapPaint.setDither(true);
    }

    @Override
    protected void onWatchFaceConfigChanged(SharedPreferences preferences, String key) {
        updateConfiguration(preferences);
    }

    @Override
    protected void onLayout(WatchShape shape, Rect screenBounds, WindowInsets screenInsets) {
        // Because of this one-time check, a later change in screen size would keep the first sizes
        // and bitmaps.
        if (!mLayoutCalled) {
            mLayoutCalled = true;
            // Using the smaller side keeps the reference square fully on screen. On a 320 x 290
            // screen, mRatio is 290 / 400 = 0.725.
            float smallestSize = Math.min(getWidth(), getHeight());
            mRatio = smallestSize / Spec.SPEC_SIZE;
            mWatchFaceCenter.set(0.5f * getWidth(), 0.5f * getHeight());
            // SPEC_SIZE divided by SPEC_SIZE cancels out, so the diameter is exactly smallestSize.
            mBgDiameter = getFloatValueFromSpec(Spec.SPEC_SIZE, smallestSize);

            applyPointValueFromSpec(mTimeTextPositionInCircle, Spec.SPEC_mTimeTextPositionInCircle, smallestSize);
            applyPointValueFromSpec(mDateTextPositionInCircle, Spec.SPEC_mDateTextPositionInCircle, smallestSize);

            float timeTextSize = getFloatValueFromSpec(Spec.SPEC_mTimeTextSize, smallestSize);
            float dateTextSize = getFloatValueFromSpec(Spec.SPEC_mDateTextSize, smallestSize);
            mTimeTextPaint.setTextSize(timeTextSize);
            mDateTextPaint.setTextSize(dateTextSize);

            mHourHandStroke = getFloatValueFromSpec(Spec.SPEC_mHourHandStroke, smallestSize);
            mMinuteHandStroke = getFloatValueFromSpec(Spec.SPEC_mMinuteHandStroke, smallestSize);
            mSecondHandStroke = getFloatValueFromSpec(Spec.SPEC_mSecondHandStroke, smallestSize);
            mHourHandPaint.setStyle(Paint.Style.FILL);
            mHourHandPaint.setStrokeWidth(mHourHandStroke);
            mMinuteHandPaint.setStyle(Paint.Style.FILL);
            mMinuteHandPaint.setStrokeWidth(mMinuteHandStroke);
            mSecondHandPaint.setStyle(Paint.Style.FILL);
            mSecondHandPaint.setStrokeWidth(mSecondHandStroke);

            // Round screens get the round background drawable and every other shape gets the
            // square one. Both are then scaled to a mBgDiameter square.
            if (shape == WatchShape.CIRCLE) {
                mBackgroundBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.face_1_bg_round);
            }else {
                mBackgroundBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.face_1_bg_square);
            }
            mBackgroundBitmap = Bitmap.createScaledBitmap(mBackgroundBitmap, (int) mBgDiameter, (int) mBgDiameter, true);

            // A negative half size puts the bitmap's center on the origin once the canvas is
            // translated to the face center.
            mBackgroundCenter.set(-(mBackgroundBitmap.getWidth() * 0.5f), -(mBackgroundBitmap.getHeight() * 0.5f));

            mHandCapBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.face_1_hand_cap);
            // The cap is scaled by mRatio in both directions, unlike the hands below.
            mHandCapBitmap = Bitmap.createScaledBitmap(mHandCapBitmap, (int) (mHandCapBitmap.getWidth() * mRatio), (int) (mHandCapBitmap.getHeight() * mRatio), true);
            mHandCapCenter.set(-(mHandCapBitmap.getWidth() * 0.5f), -(mHandCapBitmap.getHeight() * 0.5f));

            mHourHandBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.face_1_hour_hand);
            // Hands keep their drawn width and scale only in length, so their strokes have the
            // same pixel width on every screen.
            mHourHandBitmap = Bitmap.createScaledBitmap(mHourHandBitmap, mHourHandBitmap.getWidth(), (int) (mHourHandBitmap.getHeight() * mRatio), true);
            // An offset of minus half the width and minus the full height puts the bitmap's
            // bottom-center on the pivot. At 0 degrees, the hand therefore points straight up from
            // the face center.
            mHourHandCenter.set(-(mHourHandBitmap.getWidth() * 0.5f), -(mHourHandBitmap.getHeight()));

            mMinuteHandBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.face_1_minute_hand);
            mMinuteHandBitmap = Bitmap.createScaledBitmap(mMinuteHandBitmap, mMinuteHandBitmap.getWidth(), (int) (mMinuteHandBitmap.getHeight() * mRatio), true);
            mMinuteHandCenter.set(-(mMinuteHandBitmap.getWidth() * 0.5f), -(mMinuteHandBitmap.getHeight()));

            mSecondHandBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.face_1_second_hand);
            mSecondHandBitmap = Bitmap.createScaledBitmap(mSecondHandBitmap, mSecondHandBitmap.getWidth(), (int) (mSecondHandBitmap.getHeight() * mRatio), true);
            mSecondHandCenter.set(-(mSecondHandBitmap.getWidth() * 0.5f), -(mSecondHandBitmap.getHeight() ));

            mSecondHandAccentBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.face_1_second_hand_accent);
            mSecondHandAccentBitmap = Bitmap.createScaledBitmap(mSecondHandAccentBitmap, mSecondHandAccentBitmap.getWidth(), (int) (mSecondHandAccentBitmap.getHeight() * mRatio), true);
            mSecondHandAccentCenter.set(-(mSecondHandAccentBitmap.getWidth() * 0.5F), -(mSecondHandAccentBitmap.getHeight()));

            // Half the screen diagonal; for 320 x 320 this is sqrt(160² + 160²) ≈ 226.3.
            mMaxHandRadius = (float) Math.sqrt(0.5F * getWidth() * 0.5F * getWidth() + 0.5F * getHeight() * 0.5F * getHeight());

            mHourHandRect.set(mWatchFaceCenter.x - 2F ,mWatchFaceCenter.y - mMaxHandRadius - 20F,mWatchFaceCenter.x + 2F,mWatchFaceCenter.y);
            mMinuteHandRect.set(mWatchFaceCenter.x - 2F ,mWatchFaceCenter.y - mMaxHandRadius - 20F,mWatchFaceCenter.x + 2F,mWatchFaceCenter.y);
            mSecondHandRect.set(mWatchFaceCenter.x - 1F,mWatchFaceCenter.y - mMaxHandRadius* 0.5F,mWatchFaceCenter.x + 1F,mWatchFaceCenter.y);

            // Re-applies the index stored during onCreate now that mRatio is positive, so the
            // accent filter actually gets set.
            setCurrentTheme(mCurrentThemeIndex);

            // Picks colors and the drawn background for the current mode. It must come after the
            // bitmap loading, because the state methods read mBgDiameter and mBackgroundBitmap.
            refreshCurrentState();

            // Fills in the text and hand angles right away, so the first frame shows the current
            // time rather than zero angles and an empty date.
            WatchFaceTime time = getTime();

            updateDateAndTimeText(time);
            updateHandPositions(time);
        }
    }

    private void updateConfiguration(SharedPreferences preferences) {
        // The stored theme index defaults to 0 when the key is missing.
        int selectedTheme = preferences.getInt(AppConstants.DATA_KEY_CONFIG_PREFS, 0);
        setCurrentTheme(selectedTheme);
    }

    private void setCurrentTheme(int index) {
        mCurrentThemeIndex = index;
        // Theme colors are only applied once the layout has been measured
        if (mRatio <= 0) {
            return ;
        }
        // Clamps the index into the array. With five colors, for example, -1 gives entry 0 and 9
        // gives entry 4.
        int colorIndex = AppConstants.THEME_COLORS.length - 1;
        mCurrentThemeColor = AppConstants.THEME_COLORS[Math.min(Math.max(index, 0), colorIndex)];
        setAccentColor(mCurrentThemeColor);
    }

    private void setAccentColor(int color) {
        // SRC_ATOP keeps the bitmap's alpha and replaces its visible pixels with the color, so the
        // accent keeps its shape but takes on the theme hue.
        PorterDuffColorFilter filter = new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        mAccentPaint.setColorFilter(filter);
    }

    private void clearAccentColor() {
        mAccentPaint.setColorFilter(null);
    }

    @Override
    protected WatchFaceStyle getWatchFaceStyle() {
        // Keeps notification cards variable in height and translucent, and puts the protected
        // status bar and hotword indicator at the top left. The system clock is hidden because the
        // face draws its own hands.
        WatchFaceStyle.Builder builder = new WatchFaceStyle.Builder(this).
                setCardPeekMode(WatchFaceStyle.PEEK_MODE_VARIABLE).
                setAmbientPeekMode(WatchFaceStyle.AMBIENT_PEEK_MODE_VISIBLE).
                setPeekOpacityMode(WatchFaceStyle.PEEK_OPACITY_MODE_TRANSLUCENT).
                setCardProgressMode(WatchFaceStyle.PROGRESS_MODE_NONE).
                setBackgroundVisibility(WatchFaceStyle.BACKGROUND_VISIBILITY_INTERRUPTIVE).
                setViewProtection(WatchFaceStyle.PROTECT_STATUS_BAR | WatchFaceStyle.PROTECT_HOTWORD_INDICATOR).
                setHotwordIndicatorGravity(Gravity.TOP | Gravity.LEFT).
                setStatusBarGravity(Gravity.TOP | Gravity.LEFT).
                setShowSystemUiTime(false);

        return builder.build();
    }

    @Override
    protected long getInteractiveModeUpdateRate() {
        // 33 ms between interactive frames, about 30 frames per second, which makes the second
        // hand sweep rather than jump.
        return 33L;
    }

    @Override
    public void onWatchModeChanged(WatchMode watchMode) {
        // Any mode change reruns the full color and background selection.
        refreshCurrentState();
    }

    @Override
    protected void on24HourFormatChanged(boolean is24HourFormat) {
        // Reformats mDate, the last time stored by updateDateAndTimeText, so the text switches
        // pattern without waiting for the next minute.
        mTimeText = is24HourFormat() ? mTimeFormat24.format(mDate) : mTimeFormat12.format(mDate);
    }

    @Override
    protected void onTimeChanged(WatchFaceTime oldTime, WatchFaceTime newTime) {
        // The zone must be set on all three formatters before the formatting below, or the text
        // would be computed in the old zone.
        if (newTime.hasTimeZoneChanged(oldTime)) {
            TimeZone timeZone = TimeZone.getTimeZone(newTime.timezone);
            mTimeFormat12.setTimeZone(timeZone);
            mTimeFormat24.setTimeZone(timeZone);
            mDateFormat.setTimeZone(timeZone);
        }

        // Text is rebuilt only when a shown field can differ; ticks where only the seconds change
        // skip it and just move the hands.
        if (newTime.hasMinuteChanged(oldTime) || newTime.hasHourChanged(oldTime)  || newTime.hasDateChanged(oldTime)) {
            updateDateAndTimeText(newTime);
        }

        // Runs on every tick, about every 33 ms in interactive mode.
        updateHandPositions(newTime);
    }

    private void updateHandPositions(WatchFaceTime timeStamp) {
        // Angles in degrees are stored here and read by the draw methods through Canvas.rotate
        // about the face center.
        mCurrentDegreesHour = TimeUtil.getHourDegrees(timeStamp);
        mCurrentDegreesMinute = TimeUtil.getMinuteDegrees(timeStamp);
        mCurrentDegreesSecond = TimeUtil.getSecondDegrees(timeStamp);
    }

    private void updateDateAndTimeText(WatchFaceTime timeStamp) {
        // The same Date object is reused instead of allocating one per update.
        mDate.setTime(timeStamp.toMillis(false));
        // With an English locale, the "MMM dd" pattern gives for example "Mar 07", which is stored
        // as "MAR 07".
        mDateText = mDateFormat.format(mDate).toUpperCase();
        mTimeText = is24HourFormat() ? mTimeFormat24.format(mDate) : mTimeFormat12.format(mDate);
    }

    private void refreshCurrentState() {
        WatchMode currentWatchMode = getCurrentWatchMode();

        // INTERACTIVE and AMBIENT have their own methods; every other mode falls through to the
        // low-bit colors.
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
        // Before the first layout the diameter is 0 and no bitmap can be scaled, so the method
        // leaves the state unchanged.
        if ((int)mBgDiameter <= 0) {
            return ;
        }
        if (mIsCurrentThemeLight) {
            // Reloads only if the bitmap is missing or its width no longer matches the diameter.
            // After onLayout the width matches, so the shape-specific bitmap chosen there is kept.
            if (mBackgroundBitmap == null || mBackgroundBitmap.getWidth() != (int)mBgDiameter) {
                mBackgroundBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.face_1_bg_round);
                mBackgroundBitmap = Bitmap.createScaledBitmap(mBackgroundBitmap, (int) mBgDiameter, (int) mBgDiameter, true);
            }
            mCurrentBackgroundColor = Spec.SPEC_COLOR_LIGHT_BACKGROUND;
            mCurrentBackgroundBitmap = mBackgroundBitmap;
            mTimeTextPaint.setColor(Spec.SPEC_COLOR_LIGHT_TIME_TEXT);
            mDateTextPaint.setColor(Spec.SPEC_COLOR_LIGHT_DATE_TEXT);
            mSecondHandPaint.setColor(Spec.SPEC_COLOR_LIGHT_SECONDS);
            mMinuteHandPaint.setColor(Spec.SPEC_COLOR_LIGHT_MINUTES);
            mHourHandPaint.setColor(Spec.SPEC_COLOR_LIGHT_HOURS);
        } else {
            if (mBackgroundBitmap == null || mBackgroundBitmap.getWidth() != (int)mBgDiameter) {
                mBackgroundBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.face_1_bg_round);
                mBackgroundBitmap = Bitmap.createScaledBitmap(mBackgroundBitmap, (int) mBgDiameter, (int) mBgDiameter, true);
            }
            mCurrentBackgroundColor = Spec.SPEC_COLOR_DARK_BACKGROUND;
            mCurrentBackgroundBitmap = mBackgroundBitmap;
            mTimeTextPaint.setColor(Spec.SPEC_COLOR_DARK_TIME_TEXT);
            mDateTextPaint.setColor(Spec.SPEC_COLOR_DARK_DATE_TEXT);
            mSecondHandPaint.setColor(Spec.SPEC_COLOR_DARK_SECONDS);
            mMinuteHandPaint.setColor(Spec.SPEC_COLOR_DARK_MINUTES);
            mHourHandPaint.setColor(Spec.SPEC_COLOR_DARK_HOURS);
        }
    }

    private void applyLowBitState() {
        // Black background with white foreground. No diameter check is needed because nothing here
        // loads or scales a bitmap, and the second-hand paint is left alone since onDraw skips
        // that hand outside interactive mode.
        mCurrentBackgroundColor = Spec.SPEC_COLOR_LOWBIT_BACKGROUND;
        mCurrentBackgroundBitmap = mBackgroundBitmap;
        mTimeTextPaint.setColor(Spec.SPEC_COLOR_LOWBIT_FOREGROUND);
        mDateTextPaint.setColor(Spec.SPEC_COLOR_LOWBIT_FOREGROUND);
        mMinuteHandPaint.setColor(Spec.SPEC_COLOR_LOWBIT_FOREGROUND);
        mHourHandPaint.setColor(Spec.SPEC_COLOR_LOWBIT_FOREGROUND);
    }

    private void applyAmbientState() {
        if ((int)mBgDiameter <= 0) {
            return;
        }
        if (mBackgroundBitmap == null || mBackgroundBitmap.getWidth() != (int)mBgDiameter) {
            mBackgroundBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.face_1_bg_round);
            mBackgroundBitmap = Bitmap.createScaledBitmap(mBackgroundBitmap, (int) mBgDiameter, (int) mBgDiameter, true);
        }
        // Ambient always uses the dark palette whatever the theme, and leaves the second-hand
        // paint as it is because that hand is not drawn.
        mCurrentBackgroundColor = Spec.SPEC_COLOR_DARK_BACKGROUND;
        mCurrentBackgroundBitmap = mBackgroundBitmap;
        mTimeTextPaint.setColor(Spec.SPEC_COLOR_DARK_TIME_TEXT);
        mDateTextPaint.setColor(Spec.SPEC_COLOR_DARK_DATE_TEXT);
        mMinuteHandPaint.setColor(Spec.SPEC_COLOR_DARK_MINUTES);
        mHourHandPaint.setColor(Spec.SPEC_COLOR_DARK_HOURS);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The call order sets the stacking: background first, and the hand cap last so it covers
        // the roots of the hands.
        drawBackground(canvas);
        drawHourHand(canvas);
        drawMinuteHand(canvas);
        if (getCurrentWatchMode() == WatchMode.INTERACTIVE) {
            drawSecondHand(canvas);
        }
        drawHandCap(canvas);
    }

    private void drawBackground(Canvas canvas) {
        // Negated integer half diameter. The cast applies to -mBgDiameter before the division, so
        // 321 gives -321 / 2 = -160.
        int backgroundBitmapPositionX = (int) -mBgDiameter / 2;
        int backgroundBitmapPositionY = (int) -mBgDiameter / 2;

        canvas.save();
        canvas.translate(mWatchFaceCenter.x, mWatchFaceCenter.y);

        // drawColor fills the whole clip regardless of the translation, covering areas outside the
        // background bitmap such as the corners of a screen that is not square.
        canvas.drawColor(mCurrentBackgroundColor);

        canvas.drawBitmap(mCurrentBackgroundBitmap, mBackgroundCenter.x, mBackgroundCenter.y, mBitmapPaint);

        // Converts the top-left-based spec position to a center-based one. On a 320 screen, spec
        // (199, 280) scales to (159.2, 224), and subtracting 160 gives (-0.8, 64): 64 pixels below
        // center, with center alignment placing the text around that x.
        canvas.drawText(mDateText, mDateTextPositionInCircle.x + backgroundBitmapPositionX, mDateTextPositionInCircle.y + backgroundBitmapPositionY,  mDateTextPaint);

        // Restoring drops the translation, so each later draw method starts from screen
        // coordinates.
        canvas.restore();
    }

    private void drawHandCap(Canvas canvas) {
        canvas.save();
        canvas.translate(mWatchFaceCenter.x, mWatchFaceCenter.y);
        canvas.drawBitmap(mHandCapBitmap, mHandCapCenter.x, mHandCapCenter.y, mBitmapPaint);
        canvas.restore();
    }

    private void drawSecondHand(Canvas canvas) {
        canvas.save();
        // Rotates about the face center first, then translates to that same center. The hand
        // bitmap, offset by mSecondHandCenter, therefore turns around its bottom-center pivot.
        canvas.rotate(mCurrentDegreesSecond, mWatchFaceCenter.x, mWatchFaceCenter.y);
        canvas.translate(mWatchFaceCenter.x, mWatchFaceCenter.y);
        canvas.drawBitmap(mSecondHandBitmap, mSecondHandCenter.x, mSecondHandCenter.y, mSecondHandPaint);
        // The accent is drawn over the hand in the same rotated frame, tinted with the theme color
        // through mAccentPaint's filter.
        canvas.drawBitmap(mSecondHandAccentBitmap, mSecondHandAccentCenter.x, mSecondHandAccentCenter.y, mAccentPaint);
        canvas.restore();
    }

    /**
     * Uses the same rotate-then-translate pattern with the minute angle, and is drawn after the
     * hour hand so it lies above it.
     */
    private void drawMinuteHand(Canvas canvas) {
        canvas.save();
        canvas.rotate(mCurrentDegreesMinute, mWatchFaceCenter.x, mWatchFaceCenter.y);
        canvas.translate(mWatchFaceCenter.x, mWatchFaceCenter.y);
        canvas.drawBitmap(mMinuteHandBitmap, mMinuteHandCenter.x, mMinuteHandCenter.y, mMinuteHandPaint);
        canvas.restore();
    }

    /**
     * Uses the same rotate-then-translate pattern with the hour angle. It is the first hand drawn,
     * so the minute hand, second hand and cap all cover it where they overlap.
     */
    private void drawHourHand(Canvas canvas) {
        canvas.save();
        canvas.rotate(mCurrentDegreesHour, mWatchFaceCenter.x, mWatchFaceCenter.y);
        canvas.translate(mWatchFaceCenter.x, mWatchFaceCenter.y);
        canvas.drawBitmap(mHourHandBitmap, mHourHandCenter.x, mHourHandCenter.y, mHourHandPaint);
        canvas.restore();
    }

}
