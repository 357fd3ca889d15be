/*
 * Draws a watch face with a ring of 60 second marks, a column of time words left of the center and
 * the two-digit day of month in a small circle to the right, all laid out from a 400-unit design
 * square. onCreate reads the theme preference, styles the paints and creates the shared
 * TweenManager. onLayout, on its first call only, scales every Spec value to the screen and builds
 * the marks and time words inside a DrawCanvas centered on the screen. After that, onTimeChanged
 * switches marks and refreshes the text as the second, minute, hour or date changes. onDraw
 * advances the tweens in interactive mode and paints the date before the canvas objects, and the
 * watch mode decides whether the ring shows and which date color is used.
 */
package com.elvabex.connectedwatchfaces;

import android.content.SharedPreferences;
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
import android.view.Gravity;
import android.view.WindowInsets;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;

import com.elvabex.common.AppConstants;
import com.elvabex.connectedwatchfaces.canvas.DrawSecondMark;
import com.elvabex.connectedwatchfaces.canvas.PulseDrawSecondMark;
import com.elvabex.connectedwatchfaces.canvas.PulseTimeWord;
import com.elvabex.connectedwatchfaces.common.ConfigurableConnectedWatchFace;
import com.elvabex.connectedwatchfaces.common.TimeWordUtil;
import com.elvabex.connectedwatchfaces.tween.DrawSecondMarkAccessor;
import com.zendavia.android.canvas.DrawCanvas;
import com.zendavia.android.canvas.DrawObject;
import com.zendavia.android.canvas.DrawObjectContainer;
import com.zendavia.android.canvas.DrawText;
import com.zendavia.android.tween.DrawObjectAccessor;
import com.zendavia.android.tween.DrawTextAccessor;
import com.ustwo.clockwise.common.WatchFaceTime;
import com.ustwo.clockwise.common.WatchMode;
import com.ustwo.clockwise.common.WatchShape;
import com.ustwo.clockwise.common.util.TimeUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

/**
 * Layout values exist only after onLayout, so the state methods check mCircleDiameter, which stays
 * 0 until then, before touching the marks container.
 */
public class WatchFacePulse extends ConfigurableConnectedWatchFace {

    private static final String TAG = "WatchFacePulse";

    public static final String PREF_COLOR_THEME = "pref_clockwise_sample_light_theme";

    // Determine Static Value
    public static class Spec {
        /**
         * Edge of the design square; every other Spec length is in these units and is scaled by
         * renderSize / SPEC_SIZE.
         */
        public static final float SPEC_SIZE = 400.0f;
        /*
         * Drawing format specs
         */
        public static final float SPEC_mCircleDiameter = 400.0f;

        public static final float SPEC_mHandDotDistanceFromCenter = 130.0f;
        public static final float SPEC_mHandDotDiameter = 20.0f;
        public static final float SPEC_mSecondHandStroke = 2.0f;
        public static final float SPEC_mMinuteHandDotStroke = 2.0f;

        // Color Spec value
        public static final int SPEC_COLOR_DARK_SECONDS= 0xffe51c23;
        public static final int SPEC_COLOR_DARK_MINUTES= 0xffffffff;
        public static final int SPEC_COLOR_DARK_HOURS= 0xffffffff;
        public static final int SPEC_COLOR_DARK_DATE_TEXT = 0xff6a7174;
        public static final int SPEC_COLOR_DARK_TIME_TEXT = 0xffffffff;
        public static final int SPEC_COLOR_DARK_BACKGROUND = 0xff000000;

        public static final int SPEC_COLOR_LIGHT_SECONDS= 0xffe51c23;
        public static final int SPEC_COLOR_LIGHT_MINUTES= 0xff212121;
        public static final int SPEC_COLOR_LIGHT_HOURS= 0xff212121;
        public static final int SPEC_COLOR_LIGHT_DATE_TEXT = 0xff6a7174;
        public static final int SPEC_COLOR_LIGHT_TIME_TEXT = 0xffffffff;
        public static final int SPEC_COLOR_LIGHT_BACKGROUND = 0xfffafafa;

        public static final int SPEC_COLOR_LOWBIT_FOREGROUND = 0xffffffff;
        public static final int SPEC_COLOR_LOWBIT_BACKGROUND = 0xff000000;

        public static final int COLOR_DATE_CIRCLE = 0xFF292B2D;
        public static final int COLOR_SECOND_MARK = 0xFF282A2D;
        public static final float DATE_TEXT_SIZE = 22.0f;
        public static final float TIME_WORD_TEXT_SIZE = 35.5f;

        public static final int COLOR_DATE_TEXT = 0xFF6A7174;
        public static final int COLOR_HOUR_TEXT = 0xffffffff;
        public static final int COLOR_MINUTE_TEXT = 0xFF6A7174;

        /**
         * Design-space points are measured from the top-left of the 400-unit square and are
         * shifted to center-relative coordinates in onDraw or onLayout.
         */
        public static final PointF SPEC_mTimeTextPositionInCircle = new PointF(200.0f, 184.0f);

        public static final PointF SECOND_MARK_SIZE = new PointF(6.0f, 20.0f);
        /**
         * Only y is used, as a signed radius; -156 puts a mark with a base rotation of 0 degrees
         * straight above the center.
         */
        public static final PointF SECOND_MARK_OFFSET = new PointF(0.0f, -156.0f);
        public static final PointF SECOND_MARK_CORNER_RADIUS = new PointF(3.0f, 3.0f);
        public static final PointF DATE_TEXT_POSITION_IN_CIRCLE = new PointF(286.0f, 209.0f);
        public static final PointF DATE_CIRCLE_POSITION_IN_CIRCLE = new PointF(286.0f, 200.0f);
        /**
         * Negative x places the time words 110 units left of the canvas origin, which is the
         * screen center, so that they sit to the left of center.
         */
        private static final PointF TIME_WORD_POSITION_IN_CIRCLE = new PointF(-110.0f, 200.0f);
        private static final float DATE_CIRCLE_RADIUS = 25.0f;
        private static final float TIME_WORD_SPACE = 45.0f;

    }

    // Color
    private int mCurrentBackgroundColor = 0xff000000;
    private int mCurrentThemeColor;

    /**
     * Not read by any shown method.
     */
    final float OPTIMAL_TIME = 1000f;
    /**
     * Elapsed-realtime stamp of the last tween update; onDraw measures each frame's delta from it.
     */
    private long lastLoopTime;

    /**
     * One manager drives every mark and time word animation; it only advances when onDraw calls
     * update in interactive mode.
     */
    private TweenManager mTweenManager;

    private boolean mIsCurrentThemeLight = false;

    /**
     * Shared by every second mark and handed to each PulseDrawSecondMark together with the hand
     * and mark paints.
     */
    private Paint mSecondAnimatePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private Paint mDateTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mHourTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mMinuteTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private Paint mSecondHandPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mSecondMarkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mDateCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private DrawCanvas mDrawCanvas;

    // Watch Face Position
    private PointF mWatchFaceCenter = new PointF(0, 0);
    /**
     * Half the screen diagonal; for a 320x320 screen it is sqrt(160² + 160²), about 226.3.
     */
    private float mMaxSecondHandRadius;
    /**
     * All in screen pixels, derived from Spec in onLayout; they stay 0 until then, which the state
     * methods use as a "not laid out yet" test.
     */
    private float mCircleDiameter, mHandDotDistanceFromCenter, mHandDotDiameter, mSecondHandStroke, mMinuteHandDotStroke, mDateCircleRadius, mTimeWordSpace;
    //total array, at position [j] there will be a set of positions for j lines
    private float[][] mTimeWordPositions;
    private PointF mTimeWordPositionInCircle = new PointF(0, 0);
    /**
     * Index of the lit mark, 0 to 59, taken straight from the time's second field.
     */
    private int mCurrentSecond;
    private float mCurrentDegreesSecond;
    private ArrayList<String> mTimeWords;
    /**
     * Three reusable text objects: index 0 uses the bold hour paint and the rest use the minute
     * paint; unused ones are hidden rather than removed.
     */
    private PulseTimeWord[] mTimeTexts;
    private String mHourText = "00";
    private String mMinuteText = "00";

    // Current Date Parameters
    private String mDateText = "0";
    private Date mDate = new Date();
    /**
     * "dd" gives a two-digit day of month; onTimeChanged updates its time zone when the zone
     * changes.
     */
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("dd");

    private PointF mTimeTextPositionInCircle = new PointF(0, 0);
    private PointF mDateTextPositionInCircle = new PointF(0, 0);
    private PointF mDateCirclePositionInCircle = new PointF(0, 0);

    // Second Hand and Mark
    private DrawObjectContainer mSecondMarkContainer;
    /**
     * Index i is the mark for second i, so onTimeChanged can address the current second directly.
     */
    private DrawSecondMark[] mSecondMarks;
    private float[] mDegreesSeconds;
    /**
     * Start is the dim mark color and end is the theme color; the -1 start is replaced in onLayout
     * before any mark is built.
     */
    private int mSecondProgressStartColor = -1, mSecondProgressEndColor;
    private RectF mSecondHandRect = new RectF();
    /**
     * Not read by any shown method.
     */
    private boolean mHasResetSeconds = false;

    // ANIMATION values
    private float mCurrentDegreesHour = 0, mCurrentDegreesMinute = 0;

    /**
     * Scales a design-space length linearly; with a 320-pixel render size, 130 becomes 130 / 400 *
     * 320 = 104.
     */
    public static float getFloatValueFromSpec(float value, float renderSize) {
        return (value / Spec.SPEC_SIZE) * renderSize;
    }

    /**
     * Writes the scaled value into an existing point so no new PointF is made; it does nothing if
     * either argument is null.
     */
    public static void applyPointValueFromSpec(PointF point,  PointF value, float renderSize) {
        if(point != null && value != null) {
            point.set(getFloatValueFromSpec(value.x, renderSize), getFloatValueFromSpec(value.y, renderSize));
        }
    }

    /**
     * Refreshes only on an actual change, so repeated calls with the same value do no work.
     */
    private void setCurrentThemeLight(boolean isLight) {
        if (mIsCurrentThemeLight != isLight) {

            mIsCurrentThemeLight = isLight;

            // Reapply the state for the current watch mode
            refreshCurrentState();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Reads the theme before onLayout, so mCurrentThemeColor is ready when the marks and the
        // hand paint are built.
        updateConfiguration(PreferenceManager.getDefaultSharedPreferences(this));

        mHourTextPaint.setTypeface(Typeface.create("sans-serif", Typeface.BOLD));
        mHourTextPaint.setTextAlign(Paint.Align.LEFT);

        mHourTextPaint.setHinting(Paint.HINTING_ON);
        mHourTextPaint.setColor(Spec.COLOR_HOUR_TEXT);

        mMinuteTextPaint.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
        mMinuteTextPaint.setTextAlign(Paint.Align.LEFT);

        mMinuteTextPaint.setHinting(Paint.HINTING_ON);
        mMinuteTextPaint.setColor(Spec.COLOR_MINUTE_TEXT);

        mDateTextPaint.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
        mDateTextPaint.setTextAlign(Paint.Align.CENTER);
        mDateTextPaint.setHinting(Paint.HINTING_ON);

        mDateCirclePaint.setColor(Spec.COLOR_DATE_CIRCLE);
        mSecondMarkPaint.setColor(Spec.COLOR_SECOND_MARK);

        mSecondAnimatePaint.setStyle(Paint.Style.FILL);
        mSecondAnimatePaint.setColor(Color.WHITE);
        mBitmapPaint.setAntiAlias(true);
        mBitmapPaint.setFilterBitmap(true);
        mBitmapPaint.setDither(true);
        // Created empty here; onLayout fills it once the screen size is known.
        mDrawCanvas = new DrawCanvas();

        // Set up the Accessor
        Tween.registerAccessor(DrawText.class, new DrawTextAccessor());
        Tween.registerAccessor(DrawSecondMark.class, new DrawSecondMarkAccessor());
        Tween.registerAccessor(DrawObject.class, new DrawObjectAccessor());

        // The accessors above are registered before any tween exists, because the marks and words
        // that start tweens on these classes are only built in onLayout.
        mTweenManager = new TweenManager();
    }

    /*
     * Called once the screen size is known; sets up sizes, positions and the drawable objects
     * on the first call only.
     */
    private boolean mLayoutCalled = false;
    @Override
    protected void onLayout(WatchShape shape, Rect screenBounds, WindowInsets insets){

        // Later layout passes are ignored, so the 60 marks and 3 words are never added to the
        // canvas twice.
        if(mLayoutCalled) {
            return;
        }
        mLayoutCalled = true;

        // The smaller side is the render size, so the design square fits inside a non-square
        // screen.
        float renderSize = Math.min(getWidth(), getHeight());

        mWatchFaceCenter.set(getWidth() * 0.5f, getHeight() * 0.5f);
        mCircleDiameter = getFloatValueFromSpec(Spec.SPEC_mCircleDiameter, renderSize);
        mHandDotDistanceFromCenter = getFloatValueFromSpec(Spec.SPEC_mHandDotDistanceFromCenter, renderSize);
        mHandDotDiameter = getFloatValueFromSpec(Spec.SPEC_mHandDotDiameter, renderSize);
        applyPointValueFromSpec(mTimeTextPositionInCircle, Spec.SPEC_mTimeTextPositionInCircle, renderSize);
        applyPointValueFromSpec(mDateTextPositionInCircle, Spec.DATE_TEXT_POSITION_IN_CIRCLE, renderSize);
        applyPointValueFromSpec(mDateCirclePositionInCircle, Spec.DATE_CIRCLE_POSITION_IN_CIRCLE, renderSize);
        applyPointValueFromSpec(mTimeWordPositionInCircle, Spec.TIME_WORD_POSITION_IN_CIRCLE, renderSize);
        float timeTextSize = getFloatValueFromSpec(Spec.TIME_WORD_TEXT_SIZE, renderSize);
        float dateTextSize = getFloatValueFromSpec(Spec.DATE_TEXT_SIZE, renderSize);

        //Hour paint
        mHourTextPaint.setTextSize(timeTextSize);
        //minute paint
        mMinuteTextPaint.setTextSize(timeTextSize);

        mDateTextPaint.setTextSize(dateTextSize);
        mSecondHandStroke = getFloatValueFromSpec(Spec.SPEC_mSecondHandStroke, renderSize);

        mDateCircleRadius = getFloatValueFromSpec(Spec.DATE_CIRCLE_RADIUS, renderSize);
        mTimeWordSpace = getFloatValueFromSpec(Spec.TIME_WORD_SPACE, renderSize);

        // Baseline slot for a single word, relative to the center: with renderSize 400 it is 200 +
        // 10 - 200 = 10.
        float startHours = mTimeWordPositionInCircle.y + getFloatValueFromSpec(10f, renderSize) - mCircleDiameter/2f;
        float firstHourYDiff = getFloatValueFromSpec(23f, renderSize);
        float secondHourYDiff = getFloatValueFromSpec(46f, renderSize);

        // Row n holds the slots for n words: with renderSize 400 that is {} ; {10} ; {-13, 33} ;
        // {-36, 10, 56}. updateDateAndTimeText indexes this with the word count, so the count must
        // be 0 to 3.
        mTimeWordPositions = new float[][] {
                new float [] {},
                new float [] {startHours},
                new float [] {startHours - firstHourYDiff, startHours + firstHourYDiff},
                new float [] {startHours - secondHourYDiff, startHours, startHours + secondHourYDiff}
        };

        mSecondHandPaint.setStyle(Paint.Style.FILL);
        mSecondHandPaint.setColor(mCurrentThemeColor);

        mSecondMarkPaint.setStyle(Paint.Style.FILL);
        mSecondMarkPaint.setColor(Spec.COLOR_SECOND_MARK);

        // Half the width and half the height form a right triangle whose hypotenuse is the
        // distance from the center to a corner.
        float maxSecondHandRadiusX = (getWidth() * 0.5f);
        float maxSecondHandRadiusY = (getHeight() * 0.5f);
        mMaxSecondHandRadius = (float) Math.sqrt(maxSecondHandRadiusX * maxSecondHandRadiusX + maxSecondHandRadiusY * maxSecondHandRadiusY);

        // These are fixed pixel offsets, not scaled by renderSize like the other sizes.
        mSecondHandRect.set(mWatchFaceCenter.x - 2.5f,
                mWatchFaceCenter.y - 133,
                mWatchFaceCenter.x + 2.5f,
                mWatchFaceCenter.y - 117);

        // Prepare Second Markers
        mSecondMarkContainer = new DrawObjectContainer();

        // Both arrays have one entry per second, so index i covers second i in both.
        mDegreesSeconds = new float[60];
        mSecondMarks = new DrawSecondMark[60];
        // Position, Size, Offset, Corner Radius
        PointF position = new PointF();
        PointF size = new PointF();
        PointF offset = new PointF();
        PointF cornerRadius = new PointF();

        // Kept negative, so the trigonometry below sends a 0-degree mark upward.
        float positionDistance = getFloatValueFromSpec(Spec.SECOND_MARK_OFFSET.y, renderSize);

        applyPointValueFromSpec(size, Spec.SECOND_MARK_SIZE, renderSize);
        applyPointValueFromSpec(cornerRadius, Spec.SECOND_MARK_CORNER_RADIUS, renderSize);

        // Each mark is given the same start and end colors; the end color is later replaced by
        // setCurrentTheme through setOnColor.
        mSecondProgressStartColor = Spec.COLOR_SECOND_MARK;
        mSecondProgressEndColor = mCurrentThemeColor;

        for(int i = 0; i < mDegreesSeconds.length; i++){
            mDegreesSeconds[i] = TimeUtil.getSecondDegrees(i);

            // Adding 90 degrees and a negative radius gives x = 156k·sin(d) and y = -156k·cos(d),
            // with k = renderSize/400. So d = 0 lands at (0, -156k), above the center, and d = 90
            // lands at (156k, 0), to the right.
            double angle = Math.toRadians(mDegreesSeconds[i] + 90f);
            float currentPositionOffsetX = (float) (positionDistance * Math.cos(angle));
            float currentPositionOffsetY = (float) (positionDistance * Math.sin(angle));
            position.set(currentPositionOffsetX, currentPositionOffsetY);

            // Offset stays at (0, 0), and position is rewritten before each mark is built; the
            // mark also receives the shared tween manager and paints.
            mSecondMarks[i] = new PulseDrawSecondMark(position, size, offset, cornerRadius, mSecondHandPaint, mSecondMarkPaint, mSecondAnimatePaint, mTweenManager, mSecondProgressStartColor, mSecondProgressEndColor);
            // The base rotation equals the mark's angle, so each mark points along its own radius.
            mSecondMarks[i].setBaseRotation(mDegreesSeconds[i]);
            mSecondMarkContainer.addChild(mSecondMarks[i]);
        }

        applyPointValueFromSpec(mTimeWordPositionInCircle, Spec.TIME_WORD_POSITION_IN_CIRCLE, renderSize);
        // Init Time Words
        mTimeTexts = new PulseTimeWord[]{
            new PulseTimeWord(new PointF(mTimeWordPositionInCircle.x, 0), mHourTextPaint, mTweenManager),
            new PulseTimeWord(new PointF(mTimeWordPositionInCircle.x, 0), mMinuteTextPaint, mTweenManager)
            ,
            new PulseTimeWord(new PointF(mTimeWordPositionInCircle.x, 0), mMinuteTextPaint, mTweenManager)
        };

        // Prepare Draw Canvas
        mDrawCanvas.setPosition(mWatchFaceCenter);
        // Children draw in the order added, so the marks are drawn under the time words.
        mDrawCanvas.addChild(mSecondMarkContainer);

        for(DrawText timeText : mTimeTexts){
            mDrawCanvas.addChild(timeText);
        }

        // Refresh the current state
        refreshCurrentState();

        // Update the time and positions
        WatchFaceTime time = getTime();
        // Fills the text right away so the first frame does not show the "00" and "0"
        // placeholders.
        updateDateAndTimeText(time);
        updateHandPositions(time);
    }

    /**
     * Called when the configuration preferences change; it reuses the same path as startup.
     */
    @Override
    protected void onWatchFaceConfigChanged(SharedPreferences prefs, String key) {
        updateConfiguration(prefs);
    }

    private void updateConfiguration(SharedPreferences prefs) {
        int colorTheme = prefs.getInt(AppConstants.DATA_KEY_CONFIG_PREFS, 0);
        setCurrentTheme(colorTheme);
    }

    /**
     * Clamps the stored index into THEME_COLORS; a stored 7 with five colors picks index 4, and a
     * negative value picks 0.
     */
    private void setCurrentTheme(int nextTheme) {
        int maxValue = AppConstants.THEME_COLORS.length - 1;
        mCurrentThemeColor = AppConstants.THEME_COLORS[Math.min(Math.max(nextTheme, 0), maxValue)];

        // Before onLayout there are no marks, so only the color is stored; onLayout reads it when
        // building them.
        if(mSecondMarks != null){
            for(DrawSecondMark secondMark : mSecondMarks){
                secondMark.setOnColor(mCurrentThemeColor);
            }
        }
    }

    /**
     * Hides the system time because the face draws its own, and pins the status bar and hotword
     * indicator to the top left.
     */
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

    /**
     * Integer division makes this 33 ms per frame.
     */
    @Override
    protected long getInteractiveModeUpdateRate() {
        // This will result in about 30 FPS.
        return 1000 / 30;
    }

    @Override
    protected void on24HourFormatChanged(boolean is24HrFormat) {}

    /**
     * Any mode change reapplies the ring visibility and date color through refreshCurrentState.
     */
    @Override
    public void onWatchModeChanged(WatchMode watchMode) {

        refreshCurrentState();
    }

    @Override
    protected void onTimeChanged(WatchFaceTime oldTime, WatchFaceTime newTime) {

        // Keeps the day of month formatted in the watch's current zone.
        if(newTime.hasTimeZoneChanged(oldTime)){

            TimeZone timeZone = TimeZone.getTimeZone(newTime.timezone);

            mDateFormat.setTimeZone(timeZone);
        }

        // Every mark is first turned Off with false, then only the current second's mark is turned
        // On with true, so one mark is lit at a time.
        if(newTime.hasSecondChanged(oldTime)){
            mCurrentSecond = newTime.second;

            updateSecondMarks();

            mSecondMarks[mCurrentSecond].setState(DrawSecondMark.State.On, true);
        }

        // The date text is also rebuilt here, so a change of day at midnight reaches the date
        // circle.
        if(newTime.hasMinuteChanged(oldTime) || newTime.hasHourChanged(oldTime) || newTime.hasDateChanged(oldTime)){
            updateDateAndTimeText(newTime);
        }
    }

    private void updateSecondMarks() {
        for(DrawSecondMark secondMark : mSecondMarks){
            secondMark.setState(DrawSecondMark.State.Off, false);
        }
    }


    /**
     * Only the second angle is kept; it is called once, from onLayout.
     */
    private void updateHandPositions(WatchFaceTime time) {

        mCurrentDegreesSecond = TimeUtil.getSecondDegrees(time);
    }

    /**
     * Words are laid out top to bottom in the slots for their count; for two words, index 0 takes
     * the upper slot and index 1 the lower. Any text objects past the count are hidden.
     */
    private void updateDateAndTimeText(WatchFaceTime time) {
        mDate.setTime(time.toMillis(false));

        mTimeWords = TimeWordUtil.getTimeWords(time);
        final int numWords = mTimeWords.size();
        // The word count selects the slot row, so a count above 3 has no row here and no text
        // object to fill.
        final float[] timePositions = mTimeWordPositions[numWords];
        for(int i = 0; i<numWords; i++){
            mTimeTexts[i].visible = true;
            mTimeTexts[i].setText(mTimeWords.get(i));
            mTimeTexts[i].setSlot(timePositions[i]);
        }
        for(int i = numWords; i<mTimeTexts.length; i++) {
            mTimeTexts[i].visible = false;
        }

        // Formats after mDate has been set from the same time, so the day always matches the
        // displayed words.
        mDateText = mDateFormat.format(mDate);
    }

    /**
     * Every mode other than AMBIENT and INTERACTIVE falls through to the low-bit look.
     */
    private void refreshCurrentState() {

        WatchMode currentWatchMode = getCurrentWatchMode();

        switch (currentWatchMode){
            case AMBIENT:
                applyAmbientState();
                break;
            case INTERACTIVE:
                applyInteractiveState();
                break;
            default:
                applyLowBitState();
                break;
        }
    }

    /**
     * Does nothing before onLayout; afterwards it shows the ring and picks the date color from
     * mIsCurrentThemeLight.
     */
    private void applyInteractiveState() {
        if ((int)mCircleDiameter > 0) {
            // Resetting the stamp keeps the first tween delta after leaving ambient to one frame,
            // instead of the whole time spent in ambient.
            lastLoopTime = SystemClock.elapsedRealtime();
            mSecondMarkContainer.visible = true;

            if (mIsCurrentThemeLight) {
                // If current theme is light
                mDateTextPaint.setColor(Spec.SPEC_COLOR_LIGHT_DATE_TEXT);
            } else {
                // If current theme is dark
                mDateTextPaint.setColor(Spec.SPEC_COLOR_DARK_DATE_TEXT);
            }
        }
    }

    private void applyLowBitState() {
        // Same guard as the other states: onLayout applies the state once the marks exist.
        if ((int)mCircleDiameter > 0) {
            mSecondMarkContainer.visible = false;
            mDateTextPaint.setColor(Spec.SPEC_COLOR_LOWBIT_FOREGROUND);
        }
    }

    /**
     * Hides the ring and uses the dark date color, whatever the theme flag says.
     */
    private void applyAmbientState() {
        if ((int)mCircleDiameter > 0) {
            mSecondMarkContainer.visible = false;
            mDateTextPaint.setColor(Spec.SPEC_COLOR_DARK_DATE_TEXT);
        }
    }

    /**
     * Draws the background, the date circle and date text, and then the
     * second marks and time words of the draw canvas.
     */
    @Override
    public void onDraw(Canvas canvas) {

        // Calculate deltaTime
        if(getCurrentWatchMode() == WatchMode.INTERACTIVE){
            // Tweens only advance here, so they pause outside interactive mode and resume from the
            // reset stamp.
            long now = SystemClock.elapsedRealtime();
            long updateLength = now - lastLoopTime;
            lastLoopTime = now;

            // Milliseconds to seconds: a 33 ms gap becomes 0.033.
            float deltaTime = updateLength / 1000f;

            // Update tween system
            mTweenManager.update(deltaTime);
        }

        // The cast applies to the negated diameter before the integer division; at renderSize 320
        // this gives -320 / 2 = -160, the design square's top-left relative to the center.
        int backgroundBitmapPositionX = (int)-mCircleDiameter / 2;
        int backgroundBitmapPositionY = (int)-mCircleDiameter / 2;

        // Fills the whole screen before translating, so the corners outside the design square are
        // covered too.
        canvas.drawColor(mCurrentBackgroundColor);
        canvas.save();
        canvas.translate(mWatchFaceCenter.x, mWatchFaceCenter.y);

        // Draw the date circle and date text
        canvas.drawCircle(backgroundBitmapPositionX + mDateCirclePositionInCircle.x,
                backgroundBitmapPositionX + mDateCirclePositionInCircle.y, mDateCircleRadius, mDateCirclePaint);

        // Center-aligned at the circle's x and 9 design units below its center; at renderSize 320
        // the baseline sits at (68.8, 7.2) around a circle at (68.8, 0) with radius 20.
        canvas.drawText(mDateText, backgroundBitmapPositionX + mDateTextPositionInCircle.x,
                backgroundBitmapPositionY + mDateTextPositionInCircle.y, mDateTextPaint);

        // The date drawing is restored before the canvas draws, because DrawCanvas applies its own
        // center position.
        canvas.restore();

        canvas.save();
        // Draws the second marks and then the visible time words, each relative to the screen
        // center set in onLayout.
        mDrawCanvas.draw(canvas);
        canvas.restore();
    }

}
