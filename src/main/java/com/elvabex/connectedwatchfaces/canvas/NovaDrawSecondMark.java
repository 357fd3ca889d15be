/*
 * Makes a second mark that, on turning on with animation, snaps to a tenth of its height, springs
 * past it and settles back, played as one timeline on the shared tween manager.
 */
package com.elvabex.connectedwatchfaces.canvas;

import android.graphics.Paint;
import android.graphics.PointF;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Quad;

import com.elvabex.connectedwatchfaces.tween.AccessorConstants;

public class NovaDrawSecondMark extends DrawSecondMark {
    public NovaDrawSecondMark(PointF center, PointF size, PointF offset, PointF cornerRadius, Paint paintOn,
            Paint paintOff, Paint animatePaint, TweenManager tweenManager, int progressStartColor, int progressEndColor) {
        super(center, size, offset, cornerRadius, paintOn, paintOff, animatePaint, tweenManager, progressStartColor, progressEndColor);
    }

    @Override
    protected void setOn(boolean animate) {
        // Animates only on a real change: a repeated On, or On without animate, just swaps the
        // paint.
        if (animate && mCurrentState != mPreviousState) {
            this.paint = mOnPaint;

            // Shrink, overshoot, then settle back to the starting height
            Tween inSequence = Tween.set(this, AccessorConstants.SIZE_Y)
                                    .target(mStartSizeY * 0.1f);
            // With a start height of 20, the mark jumps to 2, grows to 24 over 0.4 s easing out,
            // then eases back to 20 over 0.2 s, 0.6 s in all.
            Tween growSequence = Tween.to(this, AccessorConstants.SIZE_Y, 0.4f)
                 .target(mStartSizeY * 1.2f)
                 .ease(Quad.OUT);
            Tween settleSequence = Tween.to(this, AccessorConstants.SIZE_Y, 0.2f)
                 .target(mStartSizeY)
                 .ease(Quad.IN);

            Timeline.createSequence()
                    .push(inSequence)
                    .push(growSequence)
                    .push(settleSequence)
                    .start(mTweenManager);
        } else {
            this.paint = mOnPaint;
        }
    }
}
