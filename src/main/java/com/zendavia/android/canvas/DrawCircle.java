/*
 * Leaf DrawObject that draws a circle centred at its offset with its Paint. Its size is fixed at
 * zero; the radius is kept separately and multiplied by the object's own scale.x when drawn, so
 * scale.y has no effect.
 */
package com.zendavia.android.canvas;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

public class DrawCircle extends DrawObject {
	public Paint paint;
	private float mRadius = 0f;

	public DrawCircle(PointF position, PointF offset, float radius, Paint paint) {
		super(position, new PointF(0f, 0f), offset);
		mRadius = radius;
		this.paint = paint;
	}

	public DrawCircle(PointF position, PointF offset, float radius) {
		// A fresh default Paint is created for each circle.
		this(position, offset, radius, new Paint());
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

		// Through DrawObjectContainer, position and rotation are already on the canvas, so only
		// the offset places the centre; e.g. radius 10 with scale (2,3) draws radius 20, and
		// parentScale is ignored.
		canvas.drawCircle(getOffset().x, getOffset().y, mRadius*getScale().x, paint);
	}

	public void setRadius(float radius){
		mRadius = radius;
	}

	public float getRadius(){
		return(mRadius);
	}
}//end class
