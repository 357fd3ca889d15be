/*
 * Leaf DrawObject that draws either its full string or a leading part of it at its scaled offset.
 * setText stores the string and shows all of it; setTextPosition then picks how many leading
 * characters mDisplayText holds, and innerDraw draws only that.
 */
package com.zendavia.android.canvas;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

public class DrawText extends DrawObject {
	private static final String TAG = "DrawText";
	public Paint paint;

	protected String mText = "";
	protected String mDisplayText = "";
	private float mTextPosition = 0f;
	private float mTextLength = 0f;

	public DrawText(PointF position, Paint paint) {
		super(position);
		this.paint = paint;
	}

	public void setText(String text) {
		mText = text;
		mDisplayText = text;
		mTextLength = mText.length();
		// A new text always resets the visible length to the whole string.
		mTextPosition = mTextLength;
	}

	public String getText() {
		return mText;
	}

	public float getTextPosition() {
		return mTextPosition;
	}

	public void setTextPosition(float textPosition) {
		// The float is clamped to the length and truncated by the cast: with "hello", 3.7 shows
		// "hel" and any value above 5 shows all of it.
		mTextPosition = Math.min(textPosition, mTextLength);
		mDisplayText = mText.substring(0, (int)mTextPosition);
	}

	@Override
	protected void updatePosition(PointF oldValue, PointF newValue) {
	}

	@Override
	protected void updateSize(PointF oldValue, PointF newValue) {
	}

	@Override
	protected void updateScale(PointF oldValue, PointF newValue) {
	}

	@Override
	protected void updateOffset(PointF oldValue, PointF newValue) {
	}

	@Override
	protected void updateRotation(float oldValue, float newValue) {
	}

	@Override
	protected void innerDraw(Canvas canvas, PointF parentScale) {
		if(visible==false) return;
		PointF offset = getOffset();
		PointF scale = getScale();
		// Canvas.drawText treats y as the baseline; the Paint's text size is not scaled, only the
		// position.
		canvas.drawText(mDisplayText, offset.x*scale.x, offset.y*scale.y, paint);
	}
}
