/*
 * Leaf DrawObject that floods the whole canvas clip with one fixed colour each time it is drawn.
 * Position, size, scale, offset and rotation are stored by the base class but never read here.
 */
package com.zendavia.android.canvas;

import android.graphics.Canvas;
import android.graphics.PointF;

public class DrawColor extends DrawObject {

	private final int color;

	public DrawColor(int color) {
		this.color = color;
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
		canvas.drawColor(color);
	}
}
