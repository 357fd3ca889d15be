/*
 * Maps integer tween types onto the position, rotation, size and scale of a DrawObject. The tween
 * engine reads start values through getValues and pushes interpolated values back through
 * setValues. Both switches handle the same constants, and setValues reads as many slots as
 * getValues reports for each type. DrawCircleAccessor and DrawTextAccessor each add one type and
 * fall back to these switches for the rest.
 */
package com.zendavia.android.tween;

import aurelienribon.tweenengine.TweenAccessor;

import com.elvabex.connectedwatchfaces.tween.AccessorConstants;
import com.zendavia.android.canvas.DrawObject;

public class DrawObjectAccessor implements TweenAccessor<DrawObject> {

	// ============================================================
	// Methods for/from SuperClass/Interfaces
	// ============================================================
	@Override
	public int getValues(DrawObject target, int tweenType, float[] returnValues) {
		// Two is the default count, so only the paired cases POSITION, SIZE and SCALE keep it, and
		// each single-axis case sets it to 1. The caller's array needs at least two slots for the
		// paired cases; for example, SCALE writes scale.x to slot 0 and scale.y to slot 1 and
		// returns 2.
		int returnValueCount = 2;
		switch (tweenType) {
			case AccessorConstants.POSITION:
				returnValues[0] = target.getPosition().x;
				returnValues[1] = target.getPosition().y;
				break;
			case AccessorConstants.POSITION_X:
				returnValues[0] = target.getPosition().x;
				returnValueCount = 1;
				break;
			case AccessorConstants.POSITION_Y:
				returnValues[0] = target.getPosition().y;
				returnValueCount = 1;
				break;
			case AccessorConstants.ROTATION:
				returnValues[0] = target.getRotation();
				returnValueCount = 1;
				break;
			case AccessorConstants.SIZE_X:
				returnValues[0] = target.getSize().x;
				returnValueCount = 1;
				break;
			case AccessorConstants.SIZE_Y:
				returnValues[0] = target.getSize().y;
				returnValueCount = 1;
				break;
			case AccessorConstants.SIZE:
				returnValues[0] = target.getSize().x;
				returnValues[1] = target.getSize().y;
				break;
			case AccessorConstants.SCALE:
				returnValues[0] = target.getScale().x;
				returnValues[1] = target.getScale().y;
				break;
			case AccessorConstants.SCALE_X:
				returnValues[0] = target.getScale().x;
				returnValueCount = 1;
				break;
			case AccessorConstants.SCALE_Y:
				returnValues[0] = target.getScale().y;
				returnValueCount = 1;
				break;
			// An unknown type writes nothing and returns -1, and the subclasses pass this value
			// through unchanged when their own type doesn't match either.
			default:
				returnValueCount = -1;
		}
		return returnValueCount;
	}

	@Override
	public void setValues(DrawObject target, int tweenType, float[] newValues) {
		switch (tweenType) {
			case AccessorConstants.POSITION:
				target.setPosition(newValues[0], newValues[1]);
				break;
			case AccessorConstants.POSITION_X:
				target.setPositionX(newValues[0]);
				break;
			case AccessorConstants.POSITION_Y:
				target.setPositionY(newValues[0]);
				break;
			case AccessorConstants.ROTATION:
				target.setRotation(newValues[0]);
				break;
			case AccessorConstants.SIZE_X:
				target.setSizeX(newValues[0]);
				break;
			case AccessorConstants.SIZE_Y:
				target.setSizeY(newValues[0]);
				break;
			case AccessorConstants.SIZE:
				target.setSize(newValues[0], newValues[1]);
				break;
			case AccessorConstants.SCALE:
				target.setScale(newValues[0], newValues[1]);
				break;
			case AccessorConstants.SCALE_X:
				target.setScaleX(newValues[0]);
				break;
			case AccessorConstants.SCALE_Y:
				target.setScaleY(newValues[0]);
				break;
			// Unknown types are ignored, so a tween on an unsupported type leaves the object
			// unchanged.
			default:
				break;
		}
	}
}
