/*
 * Draws an analog watch face whose sizes and positions come from a 400-unit square design, scaled
 * to the smaller side of the window. onLayout runs once: it scales the bitmaps, text sizes, centre
 * offsets and arc oval, then applies the stored theme and the current watch mode. After that,
 * onTimeChanged refreshes the formatted time and date text and the hand angles, and onDraw paints
 * the background and date, the second hand with its arc (interactive mode only), the hour and
 * minute hands, and the cap. The theme index comes from shared preferences and tints the
 * second-hand accent. The watch mode picks the background color and the paint colors.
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

/**
 * Keeps every paint, point and bitmap in fields so that layout and drawing change them in place
 * instead of allocating new objects each frame.
 */
public class WatchFaceSphere extends ConfigurableConnectedWatchFace {

    public static final String PREF_CLOCKWISE_SAMPLE_LIGHT_THEME = "pref_clockwise_sample_light_theme";
    // colors and sizes, in units of a 400x400 design
    public static class Spec {
        /**
         * Light palette, applied in interactive mode when mIsCurrentThemeLight is true.
         */
        public static final int SPEC_COLOR_LIGHT_BACKGROUND = 0xFFFAFAFA;
        public static final int SPEC_COLOR_LIGHT_SECONDS = 0xFFEA2B7B;
        public static final int SPEC_COLOR_LIGHT_HOURS = 0xFF212121;
        public static final int SPEC_COLOR_LIGHT_MINUTES = 0xFF212121;
        public static final int SPEC_COLOR_LIGHT_TIME_TEXT = 0xFF212121;
        public static final int SPEC_COLOR_LIGHT_DATE_TEXT = 0xFF58595B;

        /**
         * Dark palette, used by the interactive dark branch and by ambient mode.
         */
        public static final int SPEC_COLOR_DARK_BACKGROUND = 0xFF212121;
        public static final int SPEC_COLOR_DARK_SECONDS = 0xFFEA2B7B;
        public static final int SPEC_COLOR_DARK_HOURS = 0xFFFFFFFF;
        public static final int SPEC_COLOR_DARK_MINUTES = 0xFFFFFFFF;
        public static final int SPEC_COLOR_DARK_TIME_TEXT = 0xFFFFFFFF;
        public static final int SPEC_COLOR_DARK_DATE_TEXT = 0xFF58595B;

        /**
         * Used by applyLowBitState, which handles every mode other than interactive and ambient.
         */
        public static final int SPEC_COLOR_LOWBIT_FOREGROUND = 0xFFFFFFFF;
        public static final int SPEC_COLOR_LOWBIT_BACKGROUND = 0xFF000000;

        /**
         * Reference edge length; every SPEC_ size or position is divided by this before being
         * multiplied by the real render size.
         */
        public static final float SPEC_SIZE = 400f;

        public static final float SPEC_mHourHandStroke = 2f;
        public static final float SPEC_mMinuteHandStroke = 2f;
        public static final float SPEC_mSecondHandStroke = 2f;

        /**
         * Measured from the top-left corner of the 400-unit square. drawBackground shifts them by
         * half the diameter so they become offsets from the face centre.
         */
        public static final PointF SPEC_mTimeTextPositionInCircle = new PointF(160f, 106f);
        public static final PointF SPEC_mDateTextPositionInCircle = new PointF(200f, 282f);

        public static final float SPEC_mTimeTextSize = 36f;
        public static final float SPEC_mDateTextSize = 20f;
    }

    /**
     * Linear scale. For example, the 36-unit time text on a 320 px render becomes 36 / 400 * 320 =
     * 28.8 px.
     */
    public static float getFloatValueFromSpec(float specValue, float currentRenderSize){
        return specValue/Spec.SPEC_SIZE * currentRenderSize;
    }

    /**
     * Overwrites output in place with both coordinates scaled. If either argument is null, output
     * is left unchanged.
     */
    public static void applyPointValueFromSpec(PointF output, PointF specValue, float currentRenderSize){
        if(output == null || specValue == null){
            return;
        }
        output.set(getFloatValueFromSpec(specValue.x, currentRenderSize), getFloatValueFromSpec(specValue.y, currentRenderSize));
    }


    /**
     * Smaller of width and height, in pixels. It stays 0 until onLayout runs.
     */
    private int mRenderSize;
    /**
     * Render size divided by 400. setCurrentTheme treats a value of 0 or less as "layout not done
     * yet" and skips applying the color.
     */
    private float mRatio;
    private float mBgDiameter;
    private float mHourHandStroke;
    private float mMinuteHandStroke;
    private float mSecondHandStroke;

    /**
     * Holds -1 until the preferences are read. onCreate stores the real index before layout, and
     * onLayout applies it.
     */
    private int mCurrentThemeIndex = -1;
    private int mCurrentThemeColor;
    /**
     * Makes the scaling in onLayout run only once; any later layout call, even with a new size, is
     * ignored.
     */
    private boolean mLayoutCalled = false;

    private Paint mBitmapPaint;
    private Paint mAccentPaint;
    private Paint mTimeTextPaint;
    private Paint mDateTextPaint;
    private Paint mMinuteHandPaint;
    private Paint mHourHandPaint;
    private Paint mSecondHandPaint;
    private Paint mArcPaint;

    /**
     * Each offset below is the negative half size (for centred bitmaps) or the negative full
     * height (for hands). Drawing at that offset after translating to the face centre centres the
     * bitmap, or puts its bottom edge on the pivot.
     */
    private PointF mWatchFaceCenter;
    private PointF mHandCapCenter;
    private PointF mBackgroundCenter;
    private PointF mHourHandCenter;
    private PointF mMinuteHandCenter;
    private PointF mSecondHandCenter;
    private PointF mCircleLightCenter;
    private PointF mCircleDarkCenter;
    private PointF mMaskCenter;
    private PointF mSecondHandAccentCenter;
    /**
     * Centred on the origin, because drawSecondHand translates the canvas to the face centre
     * before drawing the arc.
     */
    private RectF mMaskOval;
    private String mTimeText;
    private String mDateText;
    /**
     * A single Date is reused for every format call so no new object is created on each minute
     * change.
     */
    private Date mDate;
    private SimpleDateFormat mDateFormat;
    private SimpleDateFormat mTimeFormat12;
    private SimpleDateFormat mTimeFormat24;
    private float mHandCornerRadius;
    private boolean mIsCurrentThemeLight;
    private PointF mTimeTextPositionInCircle;
    private PointF mDateTextPositionInCircle;

    /* Backgrounds */
    private Bitmap mBackgroundBitmap;
    private Bitmap mCircleLightBitmap;
    private Bitmap mCircleDarkBitmap;
    private Bitmap mTemplateBitmap;

    /* Hands */
    private Bitmap mHandCapBitmap;
    private Bitmap mHourHandBitmap;
    private Bitmap mMinuteHandBitmap;
    private Bitmap mSecondHandBitmap;
    private Bitmap mSecondHandAccentBitmap;

    /**
     * Chosen by the mode methods. drawBackground draws it directly, so refreshCurrentState must
     * have run before the first frame.
     */
    private Bitmap mCurrentBackgroundBitmap;
    private int mCurrentBackgroundColor;

    private RectF mHourHandRect;
    private RectF mMinuteHandRect;
    private RectF mSecondHandRect;

    /**
     * Distance from the centre to a window corner. For a 320 x 320 window this is sqrt(160² +
     * 160²) ≈ 226.3.
     */
    private float mMaxHandRadius;

    /**
     * Angles in degrees as returned by TimeUtil, with 0 at twelve o'clock.
     */
    private float mCurrentDegreesHour;
    private float mCurrentDegreesMinute;
    private float mCurrentDegreesSecond;
    /**
     * Second-hand angle from the previous drawn frame, compared with the current one to detect the
     * second hand passing the minute hand.
     */
    private float mLastDegreesSecond;

    /**
     * When true, the arc runs clockwise from the minute hand to the second hand. When false, it
     * runs from the second hand to the minute hand.
     */
    private boolean mArcFlip;

    /**
     * Starts in the dark palette and allocates every object up front. Sizes stay zero until
     * onLayout.
     */
    public WatchFaceSphere(){
        mIsCurrentThemeLight = false;
        mCurrentBackgroundColor = Spec.SPEC_COLOR_DARK_BACKGROUND;
        mArcFlip = true;
        mLastDegreesSecond = 0f;

        mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mAccentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTimeTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mDateTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        mMinuteHandPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mHourHandPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mSecondHandPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);


        mWatchFaceCenter = new PointF(0f, 0f);
        mHandCapCenter = new PointF(0f, 0f);
        mBackgroundCenter = new PointF(0f, 0f);
        mHourHandCenter = new PointF(0f, 0f);
        mMinuteHandCenter = new PointF(0f, 0f);
        mSecondHandCenter = new PointF(0f, 0f);
        mCircleLightCenter= new PointF(0f, 0f);
        mCircleDarkCenter = new PointF(0f, 0f);
        mMaskCenter = new PointF(0f, 0f);
        mSecondHandAccentCenter = new PointF(0f, 0f);
        mMaskOval = new RectF();

        mTimeText = "00:00";
        mDateText = "";
        mDate = new Date();

        // The patterns use the default locale and time zone until onTimeChanged reports a zone
        // change. The date text is uppercased later.
        mDateFormat = new SimpleDateFormat("MMM dd");
        mTimeFormat12 = new SimpleDateFormat("h:mm");
        mTimeFormat24 = new SimpleDateFormat("HH:mm");

        mHandCornerRadius = 2f;

        mTimeTextPositionInCircle = new PointF(0f, 0f);
        mDateTextPositionInCircle = new PointF(0f, 0f);

        mHourHandRect = new RectF();
        mMinuteHandRect = new RectF();
        mSecondHandRect = new RectF();
        mMaxHandRadius = 0f;

        mCurrentDegreesHour = 0f;
        mCurrentDegreesMinute = 0f;
        mCurrentDegreesSecond = 0f;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Only the theme index is stored at this point, because mRatio is still 0 and
        // setCurrentTheme returns before touching the accent paint.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        updateConfiguration(prefs);

        // Typefaces and alignment are fixed here; text sizes depend on the screen and are set in
        // onLayout.
        mTimeTextPaint.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
        mTimeTextPaint.setTextAlign(Paint.Align.CENTER);

        mDateTextPaint.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        mDateTextPaint.setTextAlign(Paint.Align.CENTER);
        mDateTextPaint.setHinting(Paint.HINTING_ON);

        mBitmapPaint.setAntiAlias(true);
        mBitmapPaint.setFilterBitmap(true);
        mBitmapPaint.setDither(true);
    }

    @Override
    protected void onLayout(
            WatchShape shape, Rect windowFrame, WindowInsets windowInsets) {
        if(!mLayoutCalled){
            mLayoutCalled = true;
            // Taking the minimum keeps the square design inside non-square windows. For example,
            // 320 x 290 gives 290 and a ratio of 0.725.
            mRenderSize = Math.min(getWidth(), getHeight());
            mRatio = mRenderSize / Spec.SPEC_SIZE;
            mWatchFaceCenter.set(getWidth()*0.5f, getHeight()*0.5f);
            // Always equals mRenderSize, since SPEC_SIZE / SPEC_SIZE is 1.
            mBgDiameter = getFloatValueFromSpec(Spec.SPEC_SIZE, mRenderSize);

            applyPointValueFromSpec(mTimeTextPositionInCircle, Spec.SPEC_mTimeTextPositionInCircle, mRenderSize);
            applyPointValueFromSpec(mDateTextPositionInCircle, Spec.SPEC_mDateTextPositionInCircle, mRenderSize);

            final float timeTextSize = getFloatValueFromSpec(Spec.SPEC_mTimeTextSize, mRenderSize);
            final float dateTextSize = getFloatValueFromSpec(Spec.SPEC_mDateTextSize, mRenderSize);

            mTimeTextPaint.setTextSize(timeTextSize);
            mDateTextPaint.setTextSize(dateTextSize);

            mHourHandStroke = getFloatValueFromSpec(Spec.SPEC_mHourHandStroke, mRenderSize);
            mMinuteHandStroke = getFloatValueFromSpec(Spec.SPEC_mMinuteHandStroke, mRenderSize);
            mSecondHandStroke = getFloatValueFromSpec(Spec.SPEC_mSecondHandStroke, mRenderSize);

            mHourHandPaint.setStyle(Paint.Style.FILL);
            mMinuteHandPaint.setStyle(Paint.Style.FILL);
            mSecondHandPaint.setStyle(Paint.Style.FILL);
            mArcPaint.setStyle(Paint.Style.STROKE);
            // The arc is 40 units thick, so 32 px on a 320 px render.
            mArcPaint.setStrokeWidth(getFloatValueFromSpec(40, mRenderSize));
            mArcPaint.setColor(0xFF58595B);

            mBackgroundBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.face_three_bg);
            // The background is stretched to the full diameter, and its offset is half its size so
            // it draws centred on the face.
            mBackgroundBitmap = Bitmap.createScaledBitmap(mBackgroundBitmap, (int) mBgDiameter, (int) mBgDiameter, true);
            mBackgroundCenter.set(-mBackgroundBitmap.getWidth()*0.5f, -mBackgroundBitmap.getHeight()*0.5f);

            mHandCapBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.face_three_hand_cap);
            // The remaining bitmaps are scaled by mRatio from their decoded size, which keeps each
            // one's proportions relative to the design.
            mHandCapBitmap = Bitmap.createScaledBitmap(mHandCapBitmap, (int) (mHandCapBitmap.getWidth()*mRatio), (int) (mHandCapBitmap.getHeight()*mRatio), true);
            mHandCapCenter.set(-mHandCapBitmap.getWidth()*0.5f, -mHandCapBitmap.getHeight()*0.5f);

            mHourHandBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.face_three_hour_hand);
            mHourHandBitmap = Bitmap.createScaledBitmap(mHourHandBitmap, (int) (mHourHandBitmap.getWidth()*mRatio), (int) (mHourHandBitmap.getHeight()*mRatio), true);
            // A y offset of minus the full height puts the hand's bottom edge on the pivot, so at
            // 0 degrees it points straight up.
            mHourHandCenter.set(-mHourHandBitmap.getWidth()*0.5f, -mHourHandBitmap.getHeight());

            mMinuteHandBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.face_three_minute_hand);
            mMinuteHandBitmap = Bitmap.createScaledBitmap(mMinuteHandBitmap, (int) (mMinuteHandBitmap.getWidth()*mRatio), (int) (mMinuteHandBitmap.getHeight()*mRatio), true);
            // The minute hand's base is pushed 3 units below the pivot, for example 2.4 px on a
            // 320 px render.
            mMinuteHandCenter.set(-mMinuteHandBitmap.getWidth()*0.5f, -mMinuteHandBitmap.getHeight()+getFloatValueFromSpec(3f, mRenderSize));

            mSecondHandBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.face_three_second_hand);
            mSecondHandBitmap = Bitmap.createScaledBitmap(mSecondHandBitmap, (int) (mSecondHandBitmap.getWidth()*mRatio), (int) (mSecondHandBitmap.getHeight()*mRatio), true);
            mSecondHandCenter.set(-mSecondHandBitmap.getWidth()*0.5f, -mSecondHandBitmap.getHeight());

            mSecondHandAccentBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.face_three_second_hand_accent);
            mSecondHandAccentBitmap = Bitmap.createScaledBitmap(mSecondHandAccentBitmap, (int) (mSecondHandAccentBitmap.getWidth()*mRatio), (int) (mSecondHandAccentBitmap.getHeight()*mRatio), true);
            mSecondHandAccentCenter.set(-mSecondHandAccentBitmap.getWidth()*0.5f, -mSecondHandAccentBitmap.getHeight());

            mCircleLightBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.face_three_circle_light);
            mCircleLightBitmap = Bitmap.createScaledBitmap(mCircleLightBitmap, (int) (mCircleLightBitmap.getWidth()*mRatio), (int) (mCircleLightBitmap.getHeight()*mRatio), true);
            mCircleLightCenter.set(-mCircleLightBitmap.getWidth()*0.5f, -mCircleLightBitmap.getHeight()*0.5f);

            mCircleDarkBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.face_three_circle_dark);
            mCircleDarkBitmap = Bitmap.createScaledBitmap(mCircleDarkBitmap, (int) (mCircleDarkBitmap.getWidth()*mRatio), (int) (mCircleDarkBitmap.getHeight()*mRatio), true);
            mCircleDarkCenter.set(-mCircleDarkBitmap.getWidth()*0.5f, -mCircleDarkBitmap.getHeight()*0.5f);

            mTemplateBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.face_three_template);
            mTemplateBitmap = Bitmap.createScaledBitmap(mTemplateBitmap, (int) mBgDiameter, (int) mBgDiameter, true);

            final float centerX = getWidth()*0.5f;
            final float centerY = getHeight()*0.5f;
            mMaxHandRadius = (float) Math.sqrt(centerX*centerX + centerY*centerY);

            final PointF maskPoint = new PointF(200f, 200f);
            applyPointValueFromSpec(mMaskCenter, maskPoint, mRenderSize);

            mHourHandRect.set(mWatchFaceCenter.x - 2f, mWatchFaceCenter.y - mMaxHandRadius - 20f, mWatchFaceCenter.x + 2f, mWatchFaceCenter.y);
            mMinuteHandRect.set(mWatchFaceCenter.x - 2f, mWatchFaceCenter.y - mMaxHandRadius - 20f, mWatchFaceCenter.x + 2f, mWatchFaceCenter.y);
            mSecondHandRect.set(mWatchFaceCenter.x - 1f, mWatchFaceCenter.y - mMaxHandRadius*0.5f, mWatchFaceCenter.x + 1f, mWatchFaceCenter.y);

            // A radius of 143 units gives 114.4 px on a 320 px render; the oval spans from -radius
            // to +radius around the origin.
            final float radius = getFloatValueFromSpec(143f, mRenderSize);
            final float center_x = 0f;
            final float center_y = 0f;

            mMaskOval.set(center_x - radius, center_y - radius, center_x + radius, center_y + radius);

            // Re-applies the theme index stored during onCreate, now that mRatio is positive, so
            // the accent filter is actually set.
            setCurrentTheme(mCurrentThemeIndex);
            // Sets the colors and mCurrentBackgroundBitmap; this must happen before the first
            // onDraw.
            refreshCurrentState();

            // Seeds the text and hand angles so the first frame shows the current time before any
            // onTimeChanged call.
            WatchFaceTime time = getTime();
            updateDateAndTimeText(time);
            updateHandPositions(time);
        }
    }
    /**
     * Called when the watch face configuration changes.
     */
    @Override
    protected void onWatchFaceConfigChanged(SharedPreferences prefs, String key) {
        updateConfiguration(prefs);
    }

    /**
     * Falls back to theme 0 when the key is absent.
     */
    private void updateConfiguration(SharedPreferences prefs) {
        // Apply the selected theme
        final int currentTheme = prefs.getInt(AppConstants.DATA_KEY_CONFIG_PREFS, 0);
        setCurrentTheme(currentTheme);
    }

    /**
     * Stores the raw index even before layout, then clamps it into the color table. Negative
     * values map to 0, and a value past the end maps to the last entry; with five colors, 9 maps
     * to index 4.
     */
    private void setCurrentTheme(int theme){
        mCurrentThemeIndex = theme;

        if(mRatio <= 0f){
            return;
        }
        final int maxLimitIndex = AppConstants.THEME_COLORS.length-1;
        final int index = Math.min(Math.max(theme, 0), maxLimitIndex);
        mCurrentThemeColor = AppConstants.THEME_COLORS[index];
        setAccentColor(mCurrentThemeColor);
    }

    private void setAccentColor(int color){
        // SRC_ATOP keeps the accent bitmap's own alpha but replaces its pixel colors with the
        // theme color.
        PorterDuffColorFilter filter = new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        mAccentPaint.setColorFilter(filter);
    }

    private void clearAccentColor(){
        // Without a filter, the accent bitmap draws with its own pixel colors.
        mAccentPaint.setColorFilter(null);
    }

    @Override
    protected WatchFaceStyle getWatchFaceStyle() {
        // The system time is hidden because the face draws its own. The status bar and hotword
        // indicator sit at the top left, over a protected background.
        WatchFaceStyle.Builder builder = new WatchFaceStyle.Builder(this)
                .setCardPeekMode(WatchFaceStyle.PEEK_MODE_VARIABLE)
                .setAmbientPeekMode(WatchFaceStyle.AMBIENT_PEEK_MODE_VISIBLE)
                .setPeekOpacityMode(WatchFaceStyle.PEEK_OPACITY_MODE_TRANSLUCENT)
                .setCardProgressMode(WatchFaceStyle.PROGRESS_MODE_NONE)
                .setBackgroundVisibility(WatchFaceStyle.BACKGROUND_VISIBILITY_INTERRUPTIVE)
                .setViewProtection(WatchFaceStyle.PROTECT_STATUS_BAR | WatchFaceStyle.PROTECT_HOTWORD_INDICATOR)
                .setHotwordIndicatorGravity(Gravity.LEFT | Gravity.TOP)
                .setStatusBarGravity(Gravity.LEFT | Gravity.TOP)
                .setShowSystemUiTime(false);
        return builder.build();
    }

    @Override
    protected long getInteractiveModeUpdateRate() {
        // A 33 ms frame interval gives roughly 30 frames per second, so the second hand and arc
        // move smoothly.
        return 33L;
    }

    @Override
    public void onWatchModeChanged(WatchMode watchMode) {
        // Before layout, mBgDiameter is 0, so the interactive and ambient branches change nothing.
        refreshCurrentState();
    }
    /**
     * Called when 12/24 hour format changes on the system.
     *
     * @param is24Hour Indicates if time should be displayed in 24 hour format.
     */
    @Override
    protected void on24HourFormatChanged(boolean is24Hour) {
        // Re-formats the last stored date with the newly selected pattern, so the text changes
        // without waiting for the next minute tick.
        mTimeText = (is24HourFormat()) ? mTimeFormat24.format(mDate) : mTimeFormat12.format(mDate);
    }

    @Override
    protected void onTimeChanged(WatchFaceTime oldTime, WatchFaceTime newTime) {
        // update formatters if time zone changes
        if ( newTime.hasTimeZoneChanged(oldTime)) {
            // The zone is applied to all three formatters so that the time and date text stay
            // consistent with each other.
            final TimeZone tz = TimeZone.getTimeZone(newTime.timezone);
            mTimeFormat12.setTimeZone(tz);
            mTimeFormat24.setTimeZone(tz);
            mDateFormat.setTimeZone(tz);
        }

        // update minute/hour values
        if (newTime.hasMinuteChanged(oldTime) || newTime.hasHourChanged(oldTime) || newTime.hasDateChanged(oldTime)) {
            updateDateAndTimeText(newTime);
        }

        updateHandPositions(newTime);
    }

    private void updateHandPositions(WatchFaceTime timeStamp){
        mCurrentDegreesHour = TimeUtil.getHourDegrees(timeStamp);
        mCurrentDegreesMinute = TimeUtil.getMinuteDegrees(timeStamp);
        mCurrentDegreesSecond = TimeUtil.getSecondDegrees(timeStamp);
    }

    private void updateDateAndTimeText(WatchFaceTime timeStamp){
        mDate.setTime(timeStamp.toMillis(false));
        // The month abbreviation is uppercased, so "Mar 07" becomes "MAR 07".
        mDateText = (mDateFormat.format(mDate)).toUpperCase();
        mTimeText = (is24HourFormat()) ? mTimeFormat24.format(mDate) : mTimeFormat12.format(mDate);
    }

    private void refreshCurrentState(){
        WatchMode mode = getCurrentWatchMode();
        // Any mode that is neither INTERACTIVE nor AMBIENT falls through to the low-bit colors.
        switch (mode){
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

    private void applyInteractiveState(){
        // Does nothing before layout. The background is re-decoded and re-scaled only if it is
        // missing or its width no longer matches the diameter.
        if((int) mBgDiameter > 0) {
            if(mIsCurrentThemeLight){
                if (mBackgroundBitmap == null || mBackgroundBitmap.getWidth() != (int) mBgDiameter) {
                    mBackgroundBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.face_three_bg);
                    mBackgroundBitmap = Bitmap.createScaledBitmap(mBackgroundBitmap, (int) mBgDiameter, (int) mBgDiameter, true);
                }

                mCurrentBackgroundColor = Spec.SPEC_COLOR_LIGHT_BACKGROUND;
                mCurrentBackgroundBitmap = mBackgroundBitmap;

                mTimeTextPaint.setColor(Spec.SPEC_COLOR_LIGHT_TIME_TEXT);
                mDateTextPaint.setColor(Spec.SPEC_COLOR_LIGHT_DATE_TEXT);
                mSecondHandPaint.setColor(Spec.SPEC_COLOR_LIGHT_SECONDS);
                mMinuteHandPaint.setColor(Spec.SPEC_COLOR_LIGHT_MINUTES);
                mHourHandPaint.setColor(Spec.SPEC_COLOR_LIGHT_HOURS);
            }
            else{
                if (mBackgroundBitmap == null || mBackgroundBitmap.getWidth() != (int) mBgDiameter) {
                    mBackgroundBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.face_three_bg);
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
    }

    private void applyLowBitState(){
        // Black background with every text and hand paint white; no size check is done here.
        mCurrentBackgroundColor = Spec.SPEC_COLOR_LOWBIT_BACKGROUND;
        mCurrentBackgroundBitmap = mBackgroundBitmap;

        mTimeTextPaint.setColor(Spec.SPEC_COLOR_LOWBIT_FOREGROUND);
        mDateTextPaint.setColor(Spec.SPEC_COLOR_LOWBIT_FOREGROUND);
        mMinuteHandPaint.setColor(Spec.SPEC_COLOR_LOWBIT_FOREGROUND);
        mHourHandPaint.setColor(Spec.SPEC_COLOR_LOWBIT_FOREGROUND);
    }

    private void applyAmbientState(){
        // Uses the dark palette. The second-hand paint is left alone because onDraw skips the
        // second hand outside interactive mode.
        if((int) mBgDiameter > 0) {
            if (mBackgroundBitmap == null || mBackgroundBitmap.getWidth() != (int) mBgDiameter) {
                mBackgroundBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.face_three_bg);
                mBackgroundBitmap = Bitmap.createScaledBitmap(mBackgroundBitmap, (int) mBgDiameter, (int) mBgDiameter, true);
            }

            mCurrentBackgroundColor = Spec.SPEC_COLOR_DARK_BACKGROUND;
            mCurrentBackgroundBitmap = mBackgroundBitmap;

            mTimeTextPaint.setColor(Spec.SPEC_COLOR_DARK_TIME_TEXT);
            mDateTextPaint.setColor(Spec.SPEC_COLOR_DARK_DATE_TEXT);
            mMinuteHandPaint.setColor(Spec.SPEC_COLOR_DARK_MINUTES);
            mHourHandPaint.setColor(Spec.SPEC_COLOR_LOWBIT_FOREGROUND);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Draw order sets the stacking: the second hand and arc sit under the hour and minute
        // hands, and the cap is drawn last to cover all the pivots.
        drawBackground(canvas);

        if(getCurrentWatchMode() == WatchMode.INTERACTIVE){
            drawSecondHand(canvas);
        }

        drawHourHand(canvas);
        drawMinuteHand(canvas);
        drawHandCap(canvas);
    }

    private void drawBackground(Canvas canvas){
        // The negative diameter halved gives the background's top-left corner relative to the
        // centre, for example -160 for a 320 px diameter.
        final int size = (int) -mBgDiameter;
        final int backgroundBitmapPositionX = size/2;
        final int backgroundBitmapPositionY = size/2;

        canvas.save();
        canvas.translate(mWatchFaceCenter.x, mWatchFaceCenter.y);
        // drawColor fills the whole canvas, including the parts outside the round background
        // bitmap.
        canvas.drawColor(mCurrentBackgroundColor);
        canvas.drawBitmap(mCurrentBackgroundBitmap, mBackgroundCenter.x, mBackgroundCenter.y, mBitmapPaint);
        // The date paint is centre-aligned, so x is the middle of the text and y is its baseline.
        canvas.drawText(mDateText, mDateTextPositionInCircle.x + backgroundBitmapPositionX, mDateTextPositionInCircle.y + backgroundBitmapPositionY, mDateTextPaint);
        canvas.restore();
    }

    private void drawHandCap(Canvas canvas){
        canvas.save();

        canvas.translate(mWatchFaceCenter.x, mWatchFaceCenter.y);
        canvas.drawBitmap(mHandCapBitmap, mHandCapCenter.x, mHandCapCenter.y, mBitmapPaint);
        canvas.restore();
    }


    private void drawSecondHand(Canvas canvas){
        canvas.save();

        canvas.translate(mWatchFaceCenter.x, mWatchFaceCenter.y);

        // Flip the arc direction each time the second hand passes the minute hand
        float testLastDegreesSecond = mLastDegreesSecond;
        float testCurrentDegreesSecond = mCurrentDegreesSecond;
        if (testLastDegreesSecond - mCurrentDegreesMinute < 0f){
            testLastDegreesSecond = testLastDegreesSecond + 360f;
        }

        if (testCurrentDegreesSecond - mCurrentDegreesMinute < 0f){
            testCurrentDegreesSecond = testCurrentDegreesSecond + 360f;
        }

        if(testLastDegreesSecond > testCurrentDegreesSecond){
            mArcFlip = !mArcFlip;
        }

        float startAngle;
        float endAngle;

        // The arc always starts at startAngle and sweeps clockwise to endAngle.
        if(mArcFlip){
            startAngle = mCurrentDegreesMinute;
            endAngle = mCurrentDegreesSecond;
        }
        else{
            startAngle = mCurrentDegreesSecond;
            endAngle = mCurrentDegreesMinute;
        }

        // Saved for the pass-detection test on the next frame.
        mLastDegreesSecond = mCurrentDegreesSecond;
        // Unwraps the end angle so the sweep is positive: a start of 300 and an end of 30 become
        // 300 and 390, a 90 degree sweep.
        if(endAngle < startAngle){
            endAngle += 360f;
        }

        float sweepAngle = endAngle-startAngle;

        // Canvas angle 0 points to three o'clock, so subtracting 90 aligns it with the clock's
        // twelve o'clock before the arc is drawn from 0.
        canvas.rotate(startAngle-90f);
        canvas.drawArc(mMaskOval, 0f, sweepAngle, false, mArcPaint);
        canvas.rotate(startAngle+90f);

        canvas.restore();

        canvas.save();
        // Rotating about the face centre before translating makes the bitmap offsets rotate with
        // the hand.
        canvas.rotate(mCurrentDegreesSecond, mWatchFaceCenter.x, mWatchFaceCenter.y);
        canvas.translate(mWatchFaceCenter.x, mWatchFaceCenter.y);
        canvas.drawBitmap(mSecondHandBitmap, mSecondHandCenter.x, mSecondHandCenter.y, mSecondHandPaint);
        // The accent uses mAccentPaint, which carries the theme color filter.
        canvas.drawBitmap(mSecondHandAccentBitmap, mSecondHandAccentCenter.x, mSecondHandAccentCenter.y, mAccentPaint);
        canvas.restore();
    }

    private void drawMinuteHand(Canvas canvas){
        canvas.save();

        // Same rotate-then-translate pattern as the second hand, so the base offset set in
        // onLayout stays on the pivot.
        canvas.rotate(mCurrentDegreesMinute, mWatchFaceCenter.x, mWatchFaceCenter.y);
        canvas.translate(mWatchFaceCenter.x, mWatchFaceCenter.y);
        canvas.drawBitmap(mMinuteHandBitmap, mMinuteHandCenter.x, mMinuteHandCenter.y, mMinuteHandPaint);
        canvas.restore();
    }

    private void drawHourHand(Canvas canvas){
        canvas.save();
        // Drawn before the minute hand, so the minute hand lies on top where the two overlap.
        canvas.rotate(mCurrentDegreesHour, mWatchFaceCenter.x, mWatchFaceCenter.y);
        canvas.translate(mWatchFaceCenter.x, mWatchFaceCenter.y);
        canvas.drawBitmap(mHourHandBitmap, mHourHandCenter.x, mHourHandCenter.y, mHourHandPaint);
        canvas.restore();
    }
}
