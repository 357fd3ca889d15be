/*
 * Exposes the value behind a DrawText's getTextPosition and setTextPosition as one tweenable float
 * under the TEXT type. Every other type goes to DrawObjectAccessor, so the same tween can also
 * drive the usual position, size, rotation and scale.
 */
package com.zendavia.android.tween;

import com.elvabex.connectedwatchfaces.tween.AccessorConstants;
import com.zendavia.android.canvas.DrawObject;
import com.zendavia.android.canvas.DrawText;

public class DrawTextAccessor extends DrawObjectAccessor {

	// ============================================================
	// Methods for/from SuperClass/Interfaces
	// ============================================================
	@Override
	public int getValues(DrawObject target, int tweenType, float[] returnValues) {
		int returnValueCount;
		switch (tweenType) {
			case AccessorConstants.TEXT:
				returnValues[0] = ((DrawText)target).getTextPosition();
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
			// Only a DrawText target works for this type; anything else fails the cast with
			// ClassCastException.
			case AccessorConstants.TEXT:
				((DrawText) target).setTextPosition(newValues[0]);
				break;
			default:
				super.setValues(target, tweenType, newValues);
				break;
		}
	}
}
