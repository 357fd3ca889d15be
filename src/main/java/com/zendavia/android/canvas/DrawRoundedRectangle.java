/*
 * Rectangle variant that draws the inherited cached rect with rounded corners, using separate x
 * and y corner radii.
 */
package com.zendavia.android.canvas;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

public class DrawRoundedRectangle extends DrawRectangle {
	private static final String TAG = "DrawRoundedRectangle";
	private PointF mCornerRadius;

	public DrawRoundedRectangle(PointF position, PointF size, PointF offset, PointF cornerRadius, Paint paint) {
		super(position, size, offset, paint);
		// Copied, so later edits to the caller's PointF do not change the corners.
		mCornerRadius = new PointF(cornerRadius.x, cornerRadius.y);
	}

	public DrawRoundedRectangle(PointF position, PointF size, PointF offset, PointF cornerRadius) {
		this(position, size, offset, cornerRadius, new Paint());
	}

	@Override
	protected void innerDraw(Canvas canvas, PointF parentScale) {
		if(visible==false) return;
		// The corner radii are not multiplied by scale, unlike the rect.
		canvas.drawRoundRect(mRect, mCornerRadius.x, mCornerRadius.y, paint);
	}

	public void setCornerRadius(PointF cornerRadius) {
		// Stores the given PointF itself, so later edits to it change the drawn corners.
		mCornerRadius = cornerRadius;
	}

	public PointF getCornerRadius() {
		return mCornerRadius;
	}
}
