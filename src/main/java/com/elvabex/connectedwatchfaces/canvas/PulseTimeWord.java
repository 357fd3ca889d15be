/*
 * Draws a time word as text at a position, keeps a tween manager, and lets callers move the word
 * vertically between slots.
 */
package com.elvabex.connectedwatchfaces.canvas;

import android.graphics.Paint;
import android.graphics.PointF;

import aurelienribon.tweenengine.TweenManager;

import com.zendavia.android.canvas.DrawText;

public class PulseTimeWord extends DrawText {

    private static final String TAG = PulseTimeWord.class.getSimpleName();
    private final TweenManager mTweenManager;

    public PulseTimeWord(PointF position, Paint paint, TweenManager tweenManager) {
        super(position, paint);
        mTweenManager = tweenManager;
    }

    @Override
    public void setText(String text) {
        super.setText(text);
    }

    /**
     * Set the vertical position of this text
     */
    public void setSlot(float positionY) {
        // Only the vertical position is passed on; the horizontal one is not touched here.
        setPositionY(positionY);
    }
}
