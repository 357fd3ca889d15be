/*
 * Node that keeps an ordered list of children and draws them in list order, so later children
 * paint over earlier ones. innerDraw translates and rotates the canvas by the container's position
 * and rotation, draws each visible child through doDraw, then undoes both transforms in reverse
 * order instead of using save and restore. Scale is never applied to the canvas; it reaches leaves
 * only as the parentScale argument.
 */
package com.zendavia.android.canvas;

import android.graphics.Canvas;
import android.graphics.PointF;

import java.util.ArrayList;

public class DrawObjectContainer extends DrawObject {
	/**
	 * Public and mutable, so adding to it directly bypasses the duplicate check in addChild.
	 */
	public ArrayList<DrawObject> children = new ArrayList<DrawObject>();

	public DrawObjectContainer() {
		this(new PointF(0f, 0f), new PointF(0f, 0f));
	}

	public DrawObjectContainer(PointF position, PointF size) {
		super(position, size);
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

	public void addChild(DrawObject childDo){
		// Removing first keeps the list free of duplicates and moves an existing child to the end,
		// the top of the paint order.
		removeChild(childDo);
		children.add(childDo);
	}

	public void removeChild(DrawObject childDo){
		if(children.contains(childDo)){
			children.remove(childDo);
		}
	}

	public void addChildAt(DrawObject childDo, int index){
		// Unlike addChild, a child already present or an index outside 0..size() is silently
		// ignored; an index equal to size appends.
		if(!children.contains(childDo) && index>=0 && index<=children.size()){
			children.add(index, childDo);
		}
	}

	public void removeChildAt(int index){
		if(index>=0 && index<children.size()){
			children.remove(index);
		}
	}

	@Override
	protected void innerDraw(Canvas canvas, PointF parentScale) {
		if(visible==false) return;

		PointF position = getPosition();
		float rotation = getRotation();
		canvas.translate(position.x, position.y);
		canvas.rotate(rotation);
		for(DrawObject child : this.children){
			if(child.visible==false) continue;
			doDraw(canvas, child);
		}
		canvas.rotate(-rotation);
		canvas.translate(-position.x, -position.y);
	}


	private void doDraw(Canvas canvas, DrawObject drawObject) {
		PointF position = drawObject.getPosition();
		float rotation = drawObject.getRotation();
		canvas.translate(position.x, position.y);
		canvas.rotate(rotation);
		// Nested containers are recursed here instead of through their own innerDraw, skipping
		// hidden children as innerDraw does. Leaves receive this container's scale as parentScale.
		if(drawObject instanceof DrawObjectContainer){
			for(DrawObject child : ((DrawObjectContainer)drawObject).children){
				if(child.visible==false) continue;
				doDraw(canvas, child);
			}
		}else{
			// doDraw recurses on the container whose innerDraw started the pass, so this is that
			// container's scale even for leaves several levels down.
			drawObject.innerDraw(canvas, getScale());
		}
		canvas.rotate(-rotation);
		canvas.translate(-position.x, -position.y);
	}
}
