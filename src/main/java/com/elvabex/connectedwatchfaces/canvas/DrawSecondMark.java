/*
 * Draws one rounded-rectangle second mark that swaps between an on paint and an off paint, plus a
 * third paint whose colour is blended by a progress value. setState records the previous state
 * before calling setOn or setOff, which subclasses override to animate only when the state really
 * changes. The tween manager, the start height and the colour pair are kept here for them.
 */
package com.elvabex.connectedwatchfaces.canvas;

import android.animation.ArgbEvaluator;
import android.graphics.Paint;
import android.graphics.PointF;

import aurelienribon.tweenengine.TweenManager;

import com.zendavia.android.canvas.DrawRoundedRectangle;

public class DrawSecondMark extends DrawRoundedRectangle {

    private static final String TAG = DrawSecondMark.class.getSimpleName();

    public enum State {
        On,
        Off,
    }

    /**
     * Starts null, so the first setState always differs from the recorded previous state.
     */
    protected State mCurrentState;
    protected State mPreviousState;
    protected float mStartSizeY;
    protected float mStartRotation;

    protected final Paint mOnPaint;
    protected final Paint mOffPaint;
    protected final Paint mAnimatePaint;
    protected final TweenManager mTweenManager;

    protected final ArgbEvaluator mArgbEvaluator;

    protected int mProgressStartColor;
    protected int mProgressEndColor;

    protected float mStateProgress = 0.0f;

    public DrawSecondMark(
            PointF center,
            PointF size,
            PointF offset,
            PointF cornerRadius,
            Paint paintOn,
            Paint paintOff,
            Paint animatePaint,
            TweenManager tweenManager,
            int progressStartColor,
            int progressEndColor) {
        // The base gets the off paint, so a new mark draws as off until setState is called.
        super(center, size, offset, cornerRadius, paintOff);

        mOffPaint = paintOff;
        mOnPaint = paintOn;
        mTweenManager = tweenManager;
        // Height at construction, the base size that subclass animations scale from and return to.
        mStartSizeY = getSize().y;

        mAnimatePaint = animatePaint;

        mProgressStartColor = progressStartColor;
        mProgressEndColor = progressEndColor;
        mAnimatePaint.setColor(mProgressStartColor);

        mArgbEvaluator = new ArgbEvaluator();
    }

    public void setState(State state, boolean animate) {
        mPreviousState = mCurrentState;
        mCurrentState = state;

        switch (state) {
            case On:
                setOn(animate);
                break;
            case Off:
                setOff(animate);
                break;
        }
    }

    public float getStateProgress() {
        return mStateProgress;
    }

    /**
     * Blends the ARGB channels by progress between the start and end colours: 0 gives the start
     * colour, 1 the end colour, 0.5 roughly halfway.
     */
    public void setStateProgress(float progress) {
        mStateProgress = progress;
        mAnimatePaint.setColor(
                (Integer) mArgbEvaluator.evaluate(mStateProgress, mProgressStartColor, mProgressEndColor));
    }

    public void setBaseRotation(float rotation) {
        setRotation(rotation);
        mStartRotation = rotation;
    }

    /**
     * Moves the end of the progress blend along with the on paint, so a progress of 1 matches the
     * on colour; the animate paint keeps its colour until the next setStateProgress.
     */
    public void setOnColor(int color) {
        mProgressEndColor = color;
        mOnPaint.setColor(color);
    }


    /**
     * The base ignores animate and only swaps the paint.
     */
    protected void setOff(boolean animate) {
        this.paint = mOffPaint;
    }

    protected void setOn(boolean animate) {
        this.paint = mOnPaint;
    }
}
