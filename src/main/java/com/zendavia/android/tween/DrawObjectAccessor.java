package com.zendavia.android.tween;

import aurelienribon.tweenengine.TweenAccessor;

import com.zendavia.android.canvas.DrawObject;

/**
 * Maps tween type codes to DrawObject properties. Codes 1 to 10 are used here and subclasses add
 * 11 and 13, so new codes must not reuse them. getValues and setValues must use the same array
 * slots for each type.
 */
public class DrawObjectAccessor implements TweenAccessor<DrawObject> {

	// ============================================================
	// Methods for/from SuperClass/Interfaces
	// ============================================================
	@Override
	public int getValues(DrawObject target, int tweenType, float[] returnValues) {
		// Starts at 2, so only the paired types 1, 7 and 10 keep it. Every single-value case must
		// reset it to 1, or it would report two values.
		int returnValueCount = 2;
		switch (tweenType) {
			case 1: // position x and y
				returnValues[0] = target.getPosition().x;
				returnValues[1] = target.getPosition().y;
				break;
			case 2: // position x
				returnValues[0] = target.getPosition().x;
				returnValueCount = 1;
				break;
			case 3: // position y
				returnValues[0] = target.getPosition().y;
				returnValueCount = 1;
				break;
			case 4: // rotation
				returnValues[0] = target.getRotation();
				returnValueCount = 1;
				break;
			case 5: // size x
				returnValues[0] = target.getSize().x;
				returnValueCount = 1;
				break;
			case 6: // size y
				returnValues[0] = target.getSize().y;
				returnValueCount = 1;
				break;
			case 10: // size x and y
				returnValues[0] = target.getSize().x;
				returnValues[1] = target.getSize().y;
				break;
			case 7: // scale x and y
				returnValues[0] = target.getScale().x;
				returnValues[1] = target.getScale().y;
				break;
			case 8: // scale x
				returnValues[0] = target.getScale().x;
				returnValueCount = 1;
				break;
			case 9: // scale y
				returnValues[0] = target.getScale().y;
				returnValueCount = 1;
				break;
			default:
				// Unknown types report -1, and subclass codes that reach the base end here too.
				returnValueCount = -1;
		}
		return returnValueCount;
	}

	@Override
	public void setValues(DrawObject target, int tweenType, float[] newValues) {
		switch (tweenType) {
			case 1: // position x and y
				target.setPosition(newValues[0], newValues[1]);
				break;
			case 2: // position x
				target.setPositionX(newValues[0]);
				break;
			case 3: // position y
				target.setPositionY(newValues[0]);
				break;
			case 4: // rotation
				target.setRotation(newValues[0]);
				break;
			case 5: // size x
				target.setSizeX(newValues[0]);
				break;
			case 6: // size y
				target.setSizeY(newValues[0]);
				break;
			case 10: // size x and y
				target.setSize(newValues[0], newValues[1]);
				break;
			case 7: // scale x and y
				target.setScale(newValues[0], newValues[1]);
				break;
			case 8: // scale x
				target.setScaleX(newValues[0]);
				break;
			case 9: // scale y
				target.setScaleY(newValues[0]);
				break;
			// Unknown types are silently ignored here, while getValues reports -1 for them.
			default:
				break;
		}
	}
}
