package com.zendavia.android.canvas;

import android.graphics.Canvas;

/** Root container that draws its children directly onto a given Canvas. */
public class DrawCanvas extends DrawObjectContainer {
	/**
	 * Passes its own scale as parentScale. Position and rotation are applied inside innerDraw.
	 */
	public void draw(Canvas canvas){
		innerDraw(canvas, getScale());
	}//end draw()
}//end class
