/*
 * Integer codes naming the properties a tween accessor can read or write; DrawSecondMarkAccessor
 * handles STATE itself and hands every other code to its superclass.
 */
package com.elvabex.connectedwatchfaces.tween;

public class AccessorConstants {
	public static final int POSITION = 1;
	public static final int POSITION_X = 2;
	public static final int POSITION_Y = 3;
	public static final int ROTATION = 4;
	public static final int SIZE_X = 5;
	public static final int SIZE_Y = 6;
	public static final int SCALE = 7;
	public static final int SCALE_X = 8;
	public static final int SCALE_Y = 9;
	public static final int SIZE = 10;
	public static final int RADIUS = 11;
	public static final int STATE = 12;
	public static final int TEXT = 13;
}
