/*
 * Makes a second mark that, on turning on with animation, draws with the animate paint while a
 * timeline drives its STATE value from 0 up to 1 and back; otherwise it draws with the on paint.
 */
package com.elvabex.connectedwatchfaces.canvas;

import android.graphics.Paint;
import android.graphics.PointF;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Quad;

import com.elvabex.connectedwatchfaces.tween.AccessorConstants;

public class PulseDrawSecondMark extends DrawSecondMark {

    private Timeline mTimeline;

    public PulseDrawSecondMark(PointF center, PointF size, PointF offset, PointF cornerRadius, Paint paintOn,
            Paint paintOff, Paint animatePaint, TweenManager tweenManager, int progressStartColor, int progressEndColor) {
        super(center, size, offset, cornerRadius, paintOn, paintOff, animatePaint, tweenManager, progressStartColor, progressEndColor);
    }

    @Override
    protected void setOn(boolean animate) {
        // Same change test as the other marks, so a repeated On does not restart the pulse.
        if (animate && mCurrentState != mPreviousState) {
            this.paint = mAnimatePaint;

            // A pulse still running from an earlier On would drive the progress during this one.
            mTweenManager.killTarget(this);

            // Animate from 0 to 1, then back to 0 after a delay
            Tween outSequence = Tween.set(this, AccessorConstants.STATE)
                                     .target(0.0f);

            // Timing: rise over 0.4 s easing out, wait 1.0 s, fall over 0.4 s easing in, so one
            // pulse lasts 1.8 s.
            Tween riseSequence = Tween.to(this, AccessorConstants.STATE, 0.4f)
                 .target(1.0f)
                 .ease(Quad.OUT);
            Tween fallSequence = Tween.to(this, AccessorConstants.STATE, 0.4f)
                 .target(0.0f)
                 .ease(Quad.IN)
                 .delay(1.0f);

            mTimeline = Timeline.createSequence()
                                .push(outSequence)
                                .push(riseSequence)
                                .push(fallSequence)
                                .start(mTweenManager);

        } else {
            // Without an animation the mark skips the blend and uses the on paint directly.
            this.paint = mOnPaint;
        }
    }
}
