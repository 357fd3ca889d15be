/*
 * Leaf DrawObject that adds no state to the base class; its change hooks are empty and innerDraw
 * makes no canvas calls, visible or not.
 */
package com.zendavia.android.canvas;

import android.graphics.Canvas;
import android.graphics.PointF;

public class DrawBitmap extends DrawObject {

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

	}
}
