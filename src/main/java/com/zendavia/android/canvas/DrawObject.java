/*
 * Base for every drawable node: it owns position, size, scale, offset and rotation, and each
 * setter copies the previous value, stores the new one, then calls the matching abstract update
 * hook so subclasses can rebuild derived geometry, as DrawRectangle does with its rect. Vector
 * properties live in PointF objects created in the constructor and mutated in place, so the
 * getters hand out the live instances. Drawing goes through innerDraw, which DrawObjectContainer
 * calls after applying the node's position and rotation to the canvas.
 */
package com.zendavia.android.canvas;

import android.graphics.Canvas;
import android.graphics.PointF;

public abstract class DrawObject {
	private static final String TAG = "DrawObject";

	private PointF position;
	private PointF size;
	private PointF scale;
	/**
	 * Degrees, since containers pass it straight to Canvas.rotate.
	 */
	private float rotation = 0f;
	private PointF offset;

	/**
	 * Read by every shown innerDraw and by containers, which skip hidden children.
	 */
	public boolean visible = true;

	/** Construct a DrawObject with copies of the given position, size and offset. */
	public DrawObject(PointF position, PointF size, PointF offset){
		this.position = new PointF(position.x, position.y);
		this.size = new PointF(size.x, size.y);
		this.offset =  new PointF(offset.x, offset.y);
		// Scale always starts at (1,1); no constructor accepts a scale.
		this.scale = new PointF(1f, 1f);
	}

	public DrawObject(){
		this(new PointF(0f, 0f));
	}

	public DrawObject(PointF position){
		this(position, new PointF(0f, 0f));
	}

	public DrawObject(PointF position, PointF size){
		this(position, size, new PointF(0f, 0f));
	}

	public final void setPosition(PointF position){
		// The copy is needed because the field is mutated next; passing the field itself would
		// give the hook identical old and new values.
		PointF oldValue = new PointF(this.position.x, this.position.y);
		this.position.set(position);
		// newValue here is the caller's PointF, while the two-float overload passes the stored
		// field; a hook that keeps the reference sees later changes only in the second case.
		updatePosition(oldValue, position);
	}

	public final void setPosition(float x, float y){
		PointF oldValue = new PointF(this.position.x, this.position.y);
		this.position.set(x, y);
		updatePosition(oldValue, position);
	}

	/**
	 * Unlike the PointF and two-float setters, the single-axis setters are not final, so
	 * subclasses may override them.
	 */
	public void setPositionX(float x){
		PointF oldValue = new PointF(this.position.x, this.position.y);
		position.x = x;
		updatePosition(oldValue, position);
	}

	public void setPositionY(float y){
		PointF oldValue = new PointF(this.position.x, this.position.y);
		position.y = y;
		updatePosition(oldValue, position);
	}

	/**
	 * Returns the live field, not a copy; writing its x or y moves the object without calling
	 * updatePosition.
	 */
	public final PointF getPosition(){
		return(position);
	}


	public final void setSize(PointF size){
		PointF oldValue = new PointF(this.size.x, this.size.y);
		this.size.set(size);
		updateSize(oldValue, size);
	}

	public final void setSize(float x, float y){
		PointF oldValue = new PointF(this.size.x, this.size.y);
		this.size.set(x, y);
		updateSize(oldValue, size);
	}

	public void setSizeX(float x){
		PointF oldValue = new PointF(this.size.x, this.size.y);
		size.x = x;
		updateSize(oldValue, size);
	}

	public void setSizeY(float y){
		PointF oldValue = new PointF(this.size.x, this.size.y);
		size.y = y;
		updateSize(oldValue, size);
	}

	public final PointF getSize(){
		return(size);
	}

	public final void setScale(PointF scale){
		PointF oldValue = new PointF(this.scale.x, this.scale.y);
		this.scale.set(scale);
		updateScale(oldValue, scale);
	}

	public final void setScale(float x, float y){
		PointF oldValue = new PointF(this.scale.x, this.scale.y);
		scale.set(x, y);
		updateScale(oldValue, scale);
	}

	public void setScaleX(float x){
		PointF oldValue = new PointF(this.scale.x, this.scale.y);
		scale.x = x;
		updateScale(oldValue, scale);
	}

	public void setScaleY(float y){
		PointF oldValue = new PointF(this.scale.x, this.scale.y);
		scale.y = y;
		updateScale(oldValue, scale);
	}

	public final PointF getScale(){
		return(scale);
	}

	public final void setOffset(PointF offset) {
		PointF oldValue = new PointF(this.offset.x, this.offset.y);
		this.offset.set(offset);
		// Unlike setPosition, setSize and setScale, this PointF overload passes the stored field
		// as newValue.
		updateOffset(oldValue, this.offset);
	}

	public final void setOffset(float x, float y) {
		PointF oldValue = new PointF(this.offset.x, this.offset.y);
		offset.set(x, y);
		updateOffset(oldValue, offset);
	}

	public final void setOffsetX(float x) {
		PointF oldValue = new PointF(this.offset.x, this.offset.y);
		this.offset.x = x;
		updateOffset(oldValue, offset);
	}

	public final void setOffsetY(float y) {
		PointF oldValue = new PointF(this.offset.x, this.offset.y);
		this.offset.y = y;
		updateOffset(oldValue, offset);
	}

	public final PointF getOffset(){
		return(offset);
	}

	public final void setRotation(float rotation){
		float oldValue = this.rotation;
		this.rotation = rotation;
		updateRotation(oldValue, rotation);
	}

	public final float getRotation(){
		return(rotation);
	}

	/**
	 * Each hook runs after the field is updated, so getters inside a hook already return the new
	 * value.
	 */
	protected abstract void updatePosition(PointF oldValue, PointF newValue);
	protected abstract void updateSize(PointF oldValue, PointF newValue);
	protected abstract void updateScale(PointF oldValue, PointF newValue);
	protected abstract void updateOffset(PointF oldValue, PointF newValue);
	protected abstract void updateRotation(float oldValue, float newValue);

	/**
	 * parentScale is the scale of the container drawing this object; the shown leaves ignore it
	 * and use their own scale.
	 */
	protected abstract void innerDraw(Canvas canvas, PointF parentScale);
}//end class
