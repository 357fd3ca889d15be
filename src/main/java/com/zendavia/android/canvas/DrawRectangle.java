/*
 * Leaf DrawObject that draws an axis-aligned rectangle from a cached RectF. The rect is rebuilt
 * whenever position, size, scale or offset changes through the setters; rotation comes only from
 * the container's canvas transform.
 */
package com.zendavia.android.canvas;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

public class DrawRectangle extends DrawObject {
	private static final String TAG = "DrawRectangle";

	public Paint paint;
	protected RectF mRect;

	public DrawRectangle(PointF position, PointF size, PointF offset, Paint paint) {
		super(position, size, offset);
		this.paint = paint;
		mRect = new RectF();
		// Builds the initial rect, since no setter has run yet to trigger a hook.
		updateRect();
	}

	public DrawRectangle(PointF position, PointF size) {
		this(position, size, new PointF(), new Paint());
	}

	@Override
	protected void updatePosition(PointF oldValue, PointF newValue) {
		updateRect();
	}

	@Override
	protected void updateSize(PointF oldValue, PointF newValue) {
		updateRect();
	}

	@Override
	protected void updateScale(PointF oldValue, PointF newValue) {
		updateRect();
	}

	@Override
	protected void updateOffset(PointF oldValue, PointF newValue) {
		updateRect();
	}

	@Override
	protected void updateRotation(float oldValue, float newValue) {
	}

	@Override
	protected void innerDraw(Canvas canvas, PointF parentScale) {
		if(visible==false) return;
		canvas.drawRect(mRect, paint);
	}

	private void updateRect() {
		PointF size = getSize();
		PointF offset = getOffset();
		PointF scale = getScale();
		// Centres the scaled size on the origin, then shifts by the scaled offset: size (10,4),
		// scale (2,1), offset (3,0) gives left -4, top -2, right 16, bottom 2.
		mRect.set(-size.x/2f*scale.x, -size.y/2f*scale.y, size.x/2f*scale.x, size.y/2f*scale.y);
		mRect.offset(offset.x*scale.x, offset.y*scale.y);
	}
}//end class
