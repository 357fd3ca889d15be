/*
 * Maps the STATE tween code onto a DrawSecondMark's state progress and passes every other code to
 * DrawObjectAccessor unchanged. Both methods cast the target to DrawSecondMark, so any other
 * DrawObject type throws ClassCastException.
 */
package com.elvabex.connectedwatchfaces.tween;

import com.elvabex.connectedwatchfaces.canvas.DrawSecondMark;
import com.zendavia.android.canvas.DrawObject;
import com.zendavia.android.tween.DrawObjectAccessor;

public class DrawSecondMarkAccessor extends DrawObjectAccessor {
	@Override
	public int getValues(DrawObject target, int tweenType, float[] returnValues) {
		int returnVal;
		DrawSecondMark dsm = (DrawSecondMark)target;

		switch(tweenType){
			case AccessorConstants.STATE:
				returnValues[0] = dsm.getStateProgress();
				// One float was written into returnValues, so the count returned is 1.
				returnVal = 1;
				break;
			default:
				returnVal = super.getValues(target, tweenType, returnValues);

		}//end switch()

		return returnVal;
	}//end getValues()

	@Override
	public void setValues(DrawObject target, int tweenType, float[] newValues) {
		DrawSecondMark dsm = (DrawSecondMark)target;

		switch(tweenType){
			case AccessorConstants.STATE:
				dsm.setStateProgress(newValues[0]);
				break;
			default:
				super.setValues(target, tweenType, newValues);

		}//end switch()
	}//end setValues
}//end class
