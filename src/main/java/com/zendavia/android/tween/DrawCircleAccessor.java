/*
 * Lets the tween engine read and write a circle's radius as one float under the RADIUS type. Every
 * other tween type goes to DrawObjectAccessor, so circles still get position, size, rotation and
 * scale tweens.
 */
package com.zendavia.android.tween;

import com.zendavia.android.canvas.DrawCircle;
import com.elvabex.connectedwatchfaces.tween.AccessorConstants;
import com.zendavia.android.canvas.DrawObject;

public class DrawCircleAccessor extends DrawObjectAccessor {

	// ============================================================
	// Methods for/from SuperClass/Interfaces
	// ============================================================
	@Override
	public int getValues(DrawObject target, int tweenType, float[] returnValues) {
		int returnValueCount;
		switch (tweenType) {
			// The target must be a DrawCircle for this type, or the cast throws
			// ClassCastException.
			case AccessorConstants.RADIUS:
				returnValues[0] = ((DrawCircle)target).getRadius();
				returnValueCount = 1;
				break;
			default:
				returnValueCount = super.getValues(target, tweenType, returnValues);
		}
		return returnValueCount;
	}

	@Override
	public void setValues(DrawObject target, int tweenType, float[] newValues) {
		switch (tweenType) {
			case AccessorConstants.RADIUS:
				((DrawCircle) target).setRadius(newValues[0]);
				break;
			default:
				super.setValues(target, tweenType, newValues);
				break;
		}
	}
}
