/*
 * Draws an analog watch face with three ring complications (time, day of month, battery) on a
 * scaled background bitmap, using a 400-unit design grid in Spec. onCreate reads the theme and
 * registers a battery receiver, and onLayout scales every bitmap and position once. Time callbacks
 * cache hand angles and text, and the battery receiver caches its label and arc. onDraw only
 * paints these cached values. mAccentPaint is the one piece of shared styling: theme changes and
 * watch-mode changes both set its color filter through refreshCurrentState.
 */
package com.elvabex.connectedwatchfaces;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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

public class WatchFaceUltra extends ConfigurableConnectedWatchFace {


    private Bitmap mBackgroundBitmap;
    private float mBgDiameter;

    /**
     * Raw theme index as read from preferences, before clamping; -1 only until updateConfiguration
     * runs in onCreate.
     */
    private int mCurrentThemeIndex = -1;
    private int mCurrentThemeColor;

    /**
     * Guards onLayout so bitmaps are decoded and scaled a single time; any later layout pass with
     * a different size is ignored.
     */
    private boolean mLayoutCalled = false;

    /**
     * Shown until the first battery broadcast arrives; the sweep default of 360 draws a full ring
     * to match.
     */
    private String mBatteryText = "100%";
    private float mBatterySweepAngle = 360f;

    private PointF mHandCapAmbientCenter = new PointF();
    private PointF mHourHandAmbientCenter = new PointF();
    private PointF mMinuteHandAmbientCenter = new PointF();

    private Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mAccentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mComplicationCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mComplicationTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mBatteryArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private float mComplicationCircleStrokeWidth;

    /**
     * Pixels per spec unit, renderSize / 400; a 320 px face gives 0.8.
     */
    private float mRatio;

    private PointF mWatchFaceCenter = new PointF(0f, 0f);

    private PointF mHandCapCenter = new PointF(0f, 0f);

    private PointF mHandCapAccentCenter = new PointF(0f, 0f);

    private PointF mBackgroundCenter = new PointF(0f, 0f);

    private Bitmap mHandCapBitmap;
    private Bitmap mHandCapAccentBitmap;

    private Bitmap mHandCapAmbientBitmap;

    private Bitmap mHourHandBitmap;
    private Bitmap mMinuteHandBitmap;
    private Bitmap mSecondHandBitmap;

    private PointF mHourHandCenter = new PointF(0f, 0f);
    private PointF mMinuteHandCenter = new PointF(0f, 0f);
    private PointF mSecondHandCenter = new PointF(0f, 0f);

    private Bitmap mHourHandAmbientBitmap;
    private Bitmap mMinuteHandAmbientBitmap;


    private String mTimeText = "00:00";
    private String mDateText = "";

    private Date mDate = new Date();
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("d");
    private SimpleDateFormat mTimeFormat12 = new SimpleDateFormat("h:mm");
    private SimpleDateFormat mTimeFormat24 = new SimpleDateFormat("HH:mm");


    private PointF mTimeCirclePosition = new PointF(0f, 0f);
    private PointF mDateCirclePosition = new PointF(0f, 0f);
    private PointF mBatteryCirclePosition = new PointF(0f, 0f);

    private PointF mTimeTextPosition = new PointF(0f, 0f);
    private PointF mDateTextPosition = new PointF(0f, 0f);
    private PointF mBatteryTextPosition = new PointF(0f, 0f);

    private RectF mHourHandRect = new RectF();
    private RectF mMinuteHandRect = new RectF();
    private RectF mSecondHandRect = new RectF();
    private RectF mBatteryArcOval = new RectF();

    private float mMaxHandRadius = 0f;
    private float mComplicationCircleRadius = 0f;

    private float mCurrentDegreesHour = 0f;
    private float mCurrentDegreesMinute = 0f;
    private float mCurrentDegreesSecond = 0f;

    /**
     * Converts a length in the 400-unit design grid to pixels. Example: radius 39 on a 320 px face
     * is 39 / 400 * 320 = 31.2 px.
     */
    public static float getFloatValueFromSpec(float specValue, float currentRenderSize) {
        return (specValue / Spec.SPEC_SIZE) * currentRenderSize;
    }

    /**
     * Scales both coordinates into output in place, so the caller's preallocated PointF is reused;
     * a null argument makes this a no-op.
     */
    public static void applyPointValueFromSpec(PointF output, PointF specValue, float currentRenderSize) {

        if (output == null || specValue == null) {
            return;
        }

        float x = getFloatValueFromSpec(specValue.x, currentRenderSize);
        float y = getFloatValueFromSpec(specValue.y, currentRenderSize);

        output.set(x, y);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The receiver field is initialised at construction, so it already exists here; it must be
        // unregistered in onDestroy to match this call.
        registerReceiver(mBatInfoReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // Runs before onLayout, so mCurrentThemeIndex and the accent tint are set by the time
        // onLayout reapplies the theme.
        updateConfiguration(PreferenceManager.getDefaultSharedPreferences(this));
        mComplicationTextPaint.setTypeface(Typeface.create("sans-serif", Typeface.BOLD));
        mComplicationTextPaint.setTextAlign(Paint.Align.CENTER);
        mComplicationTextPaint.setHinting(Paint.HINTING_ON);
        mComplicationTextPaint.setColor(Spec.COLOR_COMPLICATION_TEXT);
        mBitmapPaint.setAntiAlias(true);
        mBitmapPaint.setFilterBitmap(true);
        mBitmapPaint.setDither(true);
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(mBatInfoReceiver);
        super.onDestroy();
    }

    @Override
    protected void onWatchFaceConfigChanged(SharedPreferences sharedPreferences, String key) {
        updateConfiguration(sharedPreferences);
        // As in onLayout: setCurrentTheme always tints, and the current mode's state undoes it
        // outside interactive mode.
        refreshCurrentState();
    }

    @Override
    protected void onLayout(WatchShape shape, Rect surfaceInsets, WindowInsets insets) {

        if (!mLayoutCalled) {

            mLayoutCalled = true;

            // Uses the smaller side so the square design grid fits within a non-square surface.
            float renderSize = Math.min(getWidth(), getHeight());
            mRatio = renderSize / Spec.SPEC_SIZE;

            // Every draw method translates to this point, so all Spec positions are offsets from
            // the face center, with positive y pointing down.
            mWatchFaceCenter.set(getWidth() * 0.5f, getHeight() * 0.5f);

            mComplicationCircleStrokeWidth = getFloatValueFromSpec(Spec.COMPLICATION_CIRCLE_STROKE_WIDTH, renderSize);
            mComplicationCirclePaint.setStyle(Paint.Style.STROKE);
            mComplicationCirclePaint.setStrokeWidth(mComplicationCircleStrokeWidth);
            mComplicationCirclePaint.setColor(Spec.COLOR_COMPLICATION_CIRCLE);

            // SPEC_SIZE scaled by itself is just renderSize, so the background fills the shorter
            // side.
            mBgDiameter = getFloatValueFromSpec(Spec.SPEC_SIZE, renderSize);

            applyPointValueFromSpec(mTimeCirclePosition, Spec.TIME_CIRCLE_POSITION, renderSize);
            applyPointValueFromSpec(mDateCirclePosition, Spec.DATE_CIRCLE_POSITION, renderSize);
            applyPointValueFromSpec(mBatteryCirclePosition, Spec.BATTERY_CIRCLE_POSITION, renderSize);

            // Offset in spec units; scaled together with the circle position below
            float textOffsetY = 8f;

            // The text baseline sits 8 spec units below the circle center. On a 320 px face the
            // time text is at ((-78) / 400 * 320, (-3 + 8) / 400 * 320) = (-62.4, 4.0).
            applyPointValueFromSpec(mTimeTextPosition, new PointF(Spec.TIME_CIRCLE_POSITION.x, Spec.TIME_CIRCLE_POSITION.y + textOffsetY), renderSize);
            applyPointValueFromSpec(mDateTextPosition, new PointF(Spec.DATE_CIRCLE_POSITION.x, Spec.DATE_CIRCLE_POSITION.y + textOffsetY), renderSize);
            applyPointValueFromSpec(mBatteryTextPosition, new PointF(Spec.BATTERY_CIRCLE_POSITION.x, Spec.BATTERY_CIRCLE_POSITION.y + textOffsetY), renderSize);

            mComplicationCircleRadius = getFloatValueFromSpec(Spec.COMPLICATION_CIRCLE_RADIUS, renderSize);

            // Complication Text
            mComplicationTextPaint.setTextSize(getFloatValueFromSpec(Spec.COMPLICATION_TEXT_SIZE, renderSize));

            // Watch Face
            mBackgroundBitmap = BitmapFactory.decodeResource(getResources(),
                    shape == WatchShape.CIRCLE ? R.drawable.face_five_bg_round : R.drawable.face_five_bg_square);

            // Truncates the diameter to whole pixels; mBackgroundCenter then shifts by half the
            // scaled size so the bitmap is centered on the origin.
            mBackgroundBitmap = Bitmap.createScaledBitmap(mBackgroundBitmap, (int) mBgDiameter, (int) mBgDiameter, true);
            mBackgroundCenter.set((mBackgroundBitmap.getWidth() * -0.5f), (mBackgroundBitmap.getHeight() * -0.5f));


            // Hands
            mHandCapBitmap = BitmapFactory.decodeResource(getResources(),
                    R.drawable.face_five_hand_cap);

            // Scales the decoded bitmap by mRatio on both axes, and the negative half-size offset
            // centers it on the pivot.
            mHandCapBitmap = Bitmap.createScaledBitmap(mHandCapBitmap, (int) (mHandCapBitmap.getWidth() * mRatio),
                    (int) (mHandCapBitmap.getHeight() * mRatio), true);

            mHandCapCenter.set((mHandCapBitmap.getWidth() * -0.5f), (mHandCapBitmap.getHeight() * -0.5f));

            mHandCapAccentBitmap = BitmapFactory.decodeResource(getResources(),
                    R.drawable.face_five_hand_cap_accent);

            mHandCapAccentBitmap = Bitmap.createScaledBitmap(mHandCapAccentBitmap, (int) (mHandCapAccentBitmap.getWidth() * mRatio),
                    (int) (mHandCapAccentBitmap.getHeight() * mRatio), true);

            mHandCapAccentCenter.set((mHandCapAccentBitmap.getWidth() * -0.5f), (mHandCapAccentBitmap.getHeight() * -0.5f));

            mHourHandBitmap = BitmapFactory.decodeResource(getResources(),
                    R.drawable.face_five_hour_hand);

            // Only the height is multiplied by mRatio; the decoded width is kept as is.
            mHourHandBitmap = Bitmap.createScaledBitmap(mHourHandBitmap, mHourHandBitmap.getWidth(),
                    (int) (mHourHandBitmap.getHeight() * mRatio), true);

            // An offset of (-width/2, -height) puts the bitmap's bottom edge on the pivot, so
            // after rotation the hand extends outward from the center.
            mHourHandCenter.set((mHourHandBitmap.getWidth() * -0.5f), (mHourHandBitmap.getHeight() * -1f));


            mMinuteHandBitmap = BitmapFactory.decodeResource(getResources(),
                    R.drawable.face_five_minute_hand);

            mMinuteHandBitmap = Bitmap.createScaledBitmap(mMinuteHandBitmap, mMinuteHandBitmap.getWidth(),
                    (int) (mMinuteHandBitmap.getHeight() * mRatio), true);

            mMinuteHandCenter.set((mMinuteHandBitmap.getWidth() * -0.5f), (mMinuteHandBitmap.getHeight() * -1f));


            mSecondHandBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.face_five_second_hand);
            mSecondHandBitmap = Bitmap.createScaledBitmap(mSecondHandBitmap, (int) (mSecondHandBitmap.getWidth() * mRatio),
                    (int) (mSecondHandBitmap.getHeight() * mRatio), true);
            // Unlike the other hands, the second hand hangs 30 spec units below the pivot as a
            // tail. At ratio 0.8 the bottom edge is 24 px under the center.
            mSecondHandCenter.set((mSecondHandBitmap.getWidth() * -0.5f), ((30f * mRatio) - mSecondHandBitmap.getHeight()));

            // Ambient
            mHandCapAmbientBitmap = BitmapFactory.decodeResource(getResources(),
                    R.drawable.face_five_hand_cap_ambient);

            // The ambient cap is scaled and centered the same way as the interactive cap it is
            // drawn beneath.
            mHandCapAmbientBitmap = Bitmap.createScaledBitmap(mHandCapAmbientBitmap, (int) (mHandCapAmbientBitmap.getWidth() * mRatio),
                    (int) (mHandCapAmbientBitmap.getHeight() * mRatio), true);

            mHandCapAmbientCenter.set((mHandCapAmbientBitmap.getWidth() * -0.5f), (mHandCapAmbientBitmap.getHeight() * -0.5f));


            mHourHandAmbientBitmap = BitmapFactory.decodeResource(getResources(),
                    R.drawable.face_five_hour_hand_ambient);

            // Same height-only scaling and bottom-edge pivot as the interactive hour hand, so both
            // hands line up when the mode switches.
            mHourHandAmbientBitmap = Bitmap.createScaledBitmap(mHourHandAmbientBitmap, mHourHandAmbientBitmap.getWidth(),
                    (int) (mHourHandAmbientBitmap.getHeight() * mRatio), true);

            mHourHandAmbientCenter.set((mHourHandAmbientBitmap.getWidth() * -0.5f), (mHourHandAmbientBitmap.getHeight() * -1f));


            mMinuteHandAmbientBitmap = BitmapFactory.decodeResource(getResources(),
                    R.drawable.face_five_minute_hand_ambient);

            mMinuteHandAmbientBitmap = Bitmap.createScaledBitmap(mMinuteHandAmbientBitmap, mMinuteHandAmbientBitmap.getWidth(),
                    (int) (mMinuteHandAmbientBitmap.getHeight() * mRatio), true);

            mMinuteHandAmbientCenter.set((mMinuteHandAmbientBitmap.getWidth() * -0.5f), (mMinuteHandAmbientBitmap.getHeight() * -1f));

            // Battery Arc
            mBatteryArcOval.set(
                    mBatteryCirclePosition.x - mComplicationCircleRadius, mBatteryCirclePosition.y - mComplicationCircleRadius,
                    mBatteryCirclePosition.x + mComplicationCircleRadius, mBatteryCirclePosition.y + mComplicationCircleRadius);
            mBatteryArcPaint.setStyle(Paint.Style.STROKE);
            mBatteryArcPaint.setStrokeWidth(mComplicationCircleStrokeWidth);
            // The arc is always white; it does not follow the theme or the watch mode.
            mBatteryArcPaint.setColor(Spec.COLOR_LOW_BIT_AMBIENT_ACCENT);

            float maxHandRadiusX = getWidth() * 0.5f;
            float maxHandRadiusY = getHeight() * 0.5f;
            // Half the surface diagonal; a 320 x 320 face gives sqrt(160² + 160²) ≈ 226.3 px.
            mMaxHandRadius = (float) Math.sqrt(maxHandRadiusX * maxHandRadiusX + maxHandRadiusY * maxHandRadiusY);

            mHourHandRect.set(mWatchFaceCenter.x - 2f, mWatchFaceCenter.y - mMaxHandRadius - 20f, mWatchFaceCenter.x + 2f, mWatchFaceCenter.y);
            mMinuteHandRect.set(mWatchFaceCenter.x - 2f, mWatchFaceCenter.y - mMaxHandRadius - 20f, mWatchFaceCenter.x + 2f, mWatchFaceCenter.y);
            mSecondHandRect.set(mWatchFaceCenter.x - 1f, mWatchFaceCenter.y - mMaxHandRadius * 0.5f, mWatchFaceCenter.x + 1f, mWatchFaceCenter.y);


            // Reapplies the theme read in onCreate; refreshCurrentState must follow, because
            // setCurrentTheme tints regardless of mode.
            setCurrentTheme(mCurrentThemeIndex);

            refreshCurrentState();

            // Seeds the text and hand angles so the first frame is correct without waiting for a
            // time callback.
            WatchFaceTime watchTime = getTime();
            updateDateAndTimeText(watchTime);
            updateHandPositions(watchTime);
        }
    }

    private void updateConfiguration(SharedPreferences sharedPreferences) {
        // Defaults to theme 0 when no value has been stored.
        int themeIndex = sharedPreferences.getInt(AppConstants.DATA_KEY_CONFIG_PREFS, 0);
        setCurrentTheme(themeIndex);
    }

    /**
     * Stores the raw index but clamps it before the lookup. With 5 colors, -1 maps to 0 and 7 maps
     * to 4. THEME_COLORS needs at least one entry: if it is empty, the clamp yields -1 and the
     * array access throws.
     */
    private void setCurrentTheme(int themeIndex) {

        mCurrentThemeIndex = themeIndex;

        int maxThemeIndex = AppConstants.THEME_COLORS.length - 1;

        int currentThemeIndex = Math.min(Math.max(themeIndex, 0), maxThemeIndex);

        mCurrentThemeColor = AppConstants.THEME_COLORS[currentThemeIndex];

        setAccentColor(mCurrentThemeColor);
    }

    private void setAccentColor(int color) {
        // SRC_ATOP replaces the color of every visible pixel with the theme color while keeping
        // the bitmap's alpha, so an accent bitmap keeps its shape but takes the theme color.
        PorterDuffColorFilter porterDuffColorFilter = new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        mAccentPaint.setColorFilter(porterDuffColorFilter);
    }

    private void clearAccentColor() {
        // With no filter, bitmaps drawn with mAccentPaint show their own colors.
        mAccentPaint.setColorFilter(null);
    }

    @Override
    protected WatchFaceStyle getWatchFaceStyle() {

        // System UI time is hidden because the face draws its own time text; the status bar and
        // hotword indicator are pinned top-left and protected.
        WatchFaceStyle.Builder builder = new WatchFaceStyle.Builder(this)
                .setCardPeekMode(WatchFaceStyle.PEEK_MODE_VARIABLE)
                .setAmbientPeekMode(WatchFaceStyle.AMBIENT_PEEK_MODE_VISIBLE)
                .setPeekOpacityMode(WatchFaceStyle.PEEK_OPACITY_MODE_TRANSLUCENT)
                .setCardProgressMode(WatchFaceStyle.PROGRESS_MODE_NONE)
                .setBackgroundVisibility(WatchFaceStyle.BACKGROUND_VISIBILITY_INTERRUPTIVE)
                .setViewProtection(
                        WatchFaceStyle.PROTECT_HOTWORD_INDICATOR |
                                WatchFaceStyle.PROTECT_STATUS_BAR)
                .setHotwordIndicatorGravity(Gravity.TOP | Gravity.LEFT)
                .setStatusBarGravity(Gravity.TOP | Gravity.LEFT)
                .setShowSystemUiTime(false);

        return builder.build();
    }

    @Override
    protected long getInteractiveModeUpdateRate() {
        // 30fps
        return 1000L / 30L;
    }

    @Override
    public void onWatchModeChanged(WatchMode watchMode) {
        refreshCurrentState();
    }

    @Override
    protected void on24HourFormatChanged(boolean is24HourFormat) {
        // Reformats the time in the new style without updating mDate.
        mTimeText = is24HourFormat() ? mTimeFormat24.format(mDate) : mTimeFormat12.format(mDate);
    }

    @Override
    protected void onTimeChanged(WatchFaceTime oldTime, WatchFaceTime newTime) {

        // The time zone is applied to all three formats before any text is formatted below, so
        // output and zone stay in step.
        if (newTime.hasTimeZoneChanged(oldTime)) {
            TimeZone timeZone = TimeZone.getTimeZone(newTime.timezone);
            mTimeFormat12.setTimeZone(timeZone);
            mTimeFormat24.setTimeZone(timeZone);
            mDateFormat.setTimeZone(timeZone);
        }

        // Text only changes at minute granularity, so reformatting is limited to minute, hour or
        // date changes.
        if (newTime.hasMinuteChanged(oldTime) ||
                newTime.hasHourChanged(oldTime) ||
                newTime.hasDateChanged(oldTime)) {

            updateDateAndTimeText(newTime);
        }

        // Hand positions are updated on every time change for smooth rotation.
        updateHandPositions(newTime);
    }

    private void updateHandPositions(WatchFaceTime watchTime) {

        // Angles are cached here and applied by canvas.rotate in the draw methods.
        mCurrentDegreesHour = TimeUtil.getHourDegrees(watchTime);
        mCurrentDegreesMinute = TimeUtil.getMinuteDegrees(watchTime);
        mCurrentDegreesSecond = TimeUtil.getSecondDegrees(watchTime);
    }

    private void updateDateAndTimeText(WatchFaceTime newTime) {

        // mDate is reused across calls rather than allocated each time.
        mDate.setTime(newTime.toMillis(false));
        // Pattern "d" gives the day of month without padding, e.g. "7".
        mDateText = mDateFormat.format(mDate).toUpperCase();
        mTimeText = is24HourFormat() ? mTimeFormat24.format(mDate) : mTimeFormat12.format(mDate);
    }

    private void refreshCurrentState() {

        WatchMode watchMode = getCurrentWatchMode();

        // Any mode that is neither INTERACTIVE nor AMBIENT falls through to the low-bit state.
        switch (watchMode) {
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
        // Interactive mode is the one state that tints accent bitmaps with the theme color.
        setAccentColor(mCurrentThemeColor);
    }

    private void applyLowBitState() {
        clearAccentColor();
    }

    private void applyAmbientState() {
        // Ambient and low-bit currently behave the same: both draw accent bitmaps untinted.
        clearAccentColor();
    }

    @Override
    public void onDraw(Canvas canvas) {

        // The background and complications are drawn in every mode, so the time, date and battery
        // stay visible in ambient mode.
        drawBackground(canvas);

        // Draw order puts the hands beneath the cap, so the cap covers their meeting point. The
        // second hand is drawn only in interactive mode.
        if (getCurrentWatchMode() == WatchMode.INTERACTIVE) {
            drawHourHand(canvas);
            drawMinuteHand(canvas);
            drawSecondHand(canvas);
            drawHandCap(canvas);
        } else {
            drawHourHandAmbient(canvas);
            drawMinuteHandAmbient(canvas);
            drawHandCapAmbient(canvas);
        }
    }

    private void drawBackground(Canvas canvas) {

        // save/restore scopes the translation so the hand methods start from an untransformed
        // canvas.
        canvas.save();

        canvas.translate(mWatchFaceCenter.x, mWatchFaceCenter.y);

        canvas.drawBitmap(mBackgroundBitmap, mBackgroundCenter.x, mBackgroundCenter.y, mBitmapPaint);

        canvas.drawCircle(mTimeCirclePosition.x, mTimeCirclePosition.y, mComplicationCircleRadius, mComplicationCirclePaint);
        canvas.drawCircle(mDateCirclePosition.x, mDateCirclePosition.y, mComplicationCircleRadius, mComplicationCirclePaint);
        canvas.drawCircle(mBatteryCirclePosition.x, mBatteryCirclePosition.y, mComplicationCircleRadius, mComplicationCirclePaint);

        // In Android's angle convention, 270° is twelve o'clock and the sweep runs clockwise. A
        // level of 45 gives a sweep of 162°, ending a little past half past the hour.
        canvas.drawArc(mBatteryArcOval, 270f, mBatterySweepAngle, false, mBatteryArcPaint);

        canvas.drawText(mTimeText, mTimeTextPosition.x, mTimeTextPosition.y, mComplicationTextPaint);
        canvas.drawText(mDateText, mDateTextPosition.x, mDateTextPosition.y, mComplicationTextPaint);
        canvas.drawText(mBatteryText, mBatteryTextPosition.x, mBatteryTextPosition.y, mComplicationTextPaint);

        canvas.restore();
    }

    private void drawHandCap(Canvas canvas) {

        canvas.save();
        canvas.translate(mWatchFaceCenter.x, mWatchFaceCenter.y);
        // The accent layer is tinted through mAccentPaint and drawn first; the plain cap on top
        // covers its center.
        canvas.drawBitmap(mHandCapAccentBitmap, mHandCapAccentCenter.x, mHandCapAccentCenter.y, mAccentPaint);
        canvas.drawBitmap(mHandCapBitmap, mHandCapCenter.x, mHandCapCenter.y, mBitmapPaint);
        canvas.restore();
    }

    private void drawHandCapAmbient(Canvas canvas) {

        canvas.save();
        canvas.translate(mWatchFaceCenter.x, mWatchFaceCenter.y);
        // The ambient cap uses mAccentPaint too, but refreshCurrentState clears its filter outside
        // interactive mode, so it keeps its own colors.
        canvas.drawBitmap(mHandCapAmbientBitmap, mHandCapAmbientCenter.x, mHandCapAmbientCenter.y, mAccentPaint);
        canvas.drawBitmap(mHandCapBitmap, mHandCapCenter.x, mHandCapCenter.y, mBitmapPaint);
        canvas.restore();
    }

    private void drawSecondHand(Canvas canvas) {

        canvas.save();
        // Rotating about the center first and then translating there lets the bitmap be placed
        // with center-relative offsets while still turning about the face center.
        canvas.rotate(mCurrentDegreesSecond, mWatchFaceCenter.x, mWatchFaceCenter.y);
        canvas.translate(mWatchFaceCenter.x, mWatchFaceCenter.y);
        // Drawn with mAccentPaint, so the second hand takes the theme color in interactive mode.
        canvas.drawBitmap(mSecondHandBitmap, mSecondHandCenter.x, mSecondHandCenter.y, mAccentPaint);
        canvas.restore();
    }

    private void drawMinuteHand(Canvas canvas) {

        canvas.save();
        canvas.rotate(mCurrentDegreesMinute, mWatchFaceCenter.x, mWatchFaceCenter.y);
        canvas.translate(mWatchFaceCenter.x, mWatchFaceCenter.y);
        canvas.drawBitmap(mMinuteHandBitmap, mMinuteHandCenter.x, mMinuteHandCenter.y, mBitmapPaint);
        canvas.restore();
    }

    private void drawMinuteHandAmbient(Canvas canvas) {

        canvas.save();
        canvas.rotate(mCurrentDegreesMinute, mWatchFaceCenter.x, mWatchFaceCenter.y);
        canvas.translate(mWatchFaceCenter.x, mWatchFaceCenter.y);
        canvas.drawBitmap(mMinuteHandAmbientBitmap, mMinuteHandAmbientCenter.x, mMinuteHandAmbientCenter.y, mBitmapPaint);
        canvas.restore();
    }

    private void drawHourHand(Canvas canvas) {

        canvas.save();
        canvas.rotate(mCurrentDegreesHour, mWatchFaceCenter.x, mWatchFaceCenter.y);
        canvas.translate(mWatchFaceCenter.x, mWatchFaceCenter.y);
        canvas.drawBitmap(mHourHandBitmap, mHourHandCenter.x, mHourHandCenter.y, mBitmapPaint);
        canvas.restore();
    }

    private void drawHourHandAmbient(Canvas canvas) {

        canvas.save();
        canvas.rotate(mCurrentDegreesHour, mWatchFaceCenter.x, mWatchFaceCenter.y);
        canvas.translate(mWatchFaceCenter.x, mWatchFaceCenter.y);
        canvas.drawBitmap(mHourHandAmbientBitmap, mHourHandAmbientCenter.x, mHourHandAmbientCenter.y, mBitmapPaint);
        canvas.restore();
    }

    private BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctxt, Intent intent) {
            // A missing level extra reads as 0, which shows "0%" and an empty arc.
            int batteryLevel = intent.getIntExtra(android.os.BatteryManager.EXTRA_LEVEL, 0);
            mBatteryText = String.valueOf(batteryLevel) + "%";
            // Assumes the level is a percentage; 100 maps to a full 360° ring.
            mBatterySweepAngle = (360f * batteryLevel) / 100f;
        }
    };

    /**
     * Design values for a 400 x 400 grid whose origin is the face center. getFloatValueFromSpec
     * scales them to pixels in onLayout.
     */
    public static class Spec {

        public static final int COLOR_COMPLICATION_TEXT = 0xFF595959;
        public static final int COLOR_COMPLICATION_CIRCLE = 0xFF333333;
        public static final int COLOR_LOW_BIT_AMBIENT_ACCENT = 0xFFFFFFFF;
        public static final int SPEC_COLOR_LIGHT_SECONDS = 0xFFEA2B7B;
        public static final int SPEC_COLOR_DARK_SECONDS = 0xFFEA2B7B;
        public static final float SPEC_SIZE = 400f;
        public static final float COMPLICATION_TEXT_SIZE = 25f;
        private static final float COMPLICATION_CIRCLE_STROKE_WIDTH = 4f;
        private static final float COMPLICATION_CIRCLE_RADIUS = 39f;
        /**
         * The time and date circles sit 78 units left and right of center, and the battery circle
         * sits 77 units below it.
         */
        public static final PointF TIME_CIRCLE_POSITION = new PointF(-78f, -3f);
        public static final PointF DATE_CIRCLE_POSITION = new PointF(78f, -3f);
        public static final PointF BATTERY_CIRCLE_POSITION = new PointF(0f, 77f);
    }
}
