/*
 * Checks the drawing library's scene tree and its tween accessors on small bitmaps. Squares 10 by
 * 10 are stacked in a DrawCanvas moved to (10, 10) on a 20 by 20 bitmap, and the centre pixel
 * shows which visible child was drawn last. Text is captured by overriding Canvas.drawText, and
 * the accessors are checked for how many values each tween type reads.
 */
package com.zendavia.android.canvas;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;

import com.elvabex.connectedwatchfaces.canvas.DrawSecondMark;
import com.elvabex.connectedwatchfaces.tween.AccessorConstants;
import com.elvabex.connectedwatchfaces.tween.DrawSecondMarkAccessor;
import com.zendavia.android.tween.DrawCircleAccessor;
import com.zendavia.android.tween.DrawObjectAccessor;
import com.zendavia.android.tween.DrawTextAccessor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import aurelienribon.tweenengine.TweenManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DrawingLibraryTest {

    /**
     * A 10 by 10 square in one colour, which covers the sampled pixel once the canvas is moved to
     * (10, 10).
     */
    private static DrawRectangle square(int color) {
        Paint paint = new Paint();
        paint.setColor(color);
        return new DrawRectangle(new PointF(), new PointF(10, 10), new PointF(), paint);
    }

    /**
     * Samples a fresh transparent bitmap, so a result of 0 means nothing was drawn there.
     */
    private static int centre(DrawCanvas drawCanvas) {
        Bitmap bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        drawCanvas.setPosition(10, 10);
        drawCanvas.draw(new Canvas(bitmap));
        return bitmap.getPixel(10, 10);
    }

    @Test
    public void containerDrawsChildrenInOrderAndSkipsHiddenOnes() {
        DrawCanvas drawCanvas = new DrawCanvas();
        DrawRectangle red = square(0xFFFF0000);
        DrawRectangle blue = square(0xFF0000FF);
        DrawObjectContainer group = new DrawObjectContainer();
        group.addChild(blue);
        drawCanvas.addChild(red);
        drawCanvas.addChild(group);
        // Blue sits in the group added after red, so it is drawn over red.
        assertEquals(0xFF0000FF, centre(drawCanvas));

        // Adding again moves a child to the top, once.
        drawCanvas.addChild(red);
        // Red now appears once, at the end of the list.
        assertEquals(Arrays.asList(group, red), drawCanvas.children);
        assertEquals(0xFFFF0000, centre(drawCanvas));

        red.visible = false;
        assertEquals(0xFF0000FF, centre(drawCanvas));
        // A hidden container two levels down hides its children too.
        DrawObjectContainer inner = new DrawObjectContainer();
        inner.addChild(square(0xFF00FF00));
        group.addChild(inner);
        // Green sits in a container added to the group after blue, so it now tops the stack.
        assertEquals(0xFF00FF00, centre(drawCanvas));
        inner.visible = false;
        assertEquals(0xFF0000FF, centre(drawCanvas));
        group.visible = false;
        // With red and the whole group hidden, nothing reaches the pixel.
        assertEquals(0, centre(drawCanvas));
    }

    @Test
    public void containerIgnoresDuplicateAndOutOfRangeIndices() {
        DrawObjectContainer container = new DrawObjectContainer();
        DrawRectangle first = square(0xFFFF0000);
        DrawRectangle second = square(0xFF0000FF);
        container.addChild(first);
        // Adding a child already held, or adding at an index past the end or at -1, changes
        // nothing.
        container.addChildAt(first, 0);
        container.addChildAt(second, 2);
        container.addChildAt(second, -1);
        assertEquals(Arrays.asList(first), container.children);

        container.addChildAt(second, 0);
        // On a two-element list, removing at 2 or at -1 is ignored.
        container.removeChildAt(2);
        container.removeChildAt(-1);
        assertEquals(Arrays.asList(second, first), container.children);
        container.removeChild(second);
        // removeChild drops second by reference and removeChildAt(0) drops first, leaving the list
        // empty.
        container.removeChildAt(0);
        assertEquals(new ArrayList<DrawObject>(), container.children);
    }

    @Test
    public void textPositionRevealsThatManyCharacters() {
        final List<String> drawn = new ArrayList<String>();
        Canvas canvas = new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.add(text);
            }
        };
        DrawText text = new DrawText(new PointF(), new Paint());
        text.setText("hello");
        // A fresh DrawText draws its whole text.
        text.innerDraw(canvas, text.getScale());
        // A position of 3.7 shows three characters, so the fraction is dropped; 99 is clamped to
        // the text's length of 5.
        text.setTextPosition(3.7f);
        text.innerDraw(canvas, text.getScale());
        text.setTextPosition(99f);
        text.innerDraw(canvas, text.getScale());
        assertEquals(Arrays.asList("hello", "hel", "hello"), drawn);
        assertEquals(5f, text.getTextPosition(), 0f);
    }

    @Test
    public void accessorsReportHowManyValuesEachTypeTakes() {
        float[] values = new float[4];
        DrawCircle circle = new DrawCircle(new PointF(), new PointF(), 7f);
        DrawText text = new DrawText(new PointF(), new Paint());
        DrawObjectAccessor base = new DrawObjectAccessor();
        // On the base accessor, types 1, 7 and 10 read two values and types 2 to 6, 8 and 9 read
        // one; 11 and 13 are unknown to it and return -1.
        for (int type : new int[]{1, 7, 10}) {
            assertEquals(2, base.getValues(circle, type, values));
        }
        for (int type : new int[]{2, 3, 4, 5, 6, 8, 9}) {
            assertEquals(1, base.getValues(circle, type, values));
        }
        assertEquals(-1, base.getValues(circle, 11, values));
        assertEquals(-1, base.getValues(text, 13, values));

        // Each subclass accessor adds one type: 11 for a circle reads back the 7 given to its
        // constructor, and 13 works for text only; each returns -1 for the other's type.
        assertEquals(1, new DrawCircleAccessor().getValues(circle, 11, values));
        assertEquals(7f, values[0], 0f);
        assertEquals(-1, new DrawCircleAccessor().getValues(circle, 13, values));
        assertEquals(1, new DrawTextAccessor().getValues(text, 13, values));
        assertEquals(-1, new DrawTextAccessor().getValues(text, 11, values));

        circle.setScale(2f, 3f);
        // SCALE reads x and then y, so values[1] holds the 3.
        assertEquals(2, new DrawCircleAccessor().getValues(circle, AccessorConstants.SCALE, values));
        assertEquals(3f, values[1], 0f);
    }

    @Test
    public void secondMarkProgressBlendsFromStartToOnColour() {
        Paint animate = new Paint();
        // The last two arguments are the start colour, black, and the on colour, green.
        DrawSecondMark mark = new DrawSecondMark(new PointF(), new PointF(6, 20), new PointF(),
                new PointF(3, 3), new Paint(), new Paint(), animate, new TweenManager(),
                0xFF000000, 0xFF00FF00);
        DrawSecondMarkAccessor accessor = new DrawSecondMarkAccessor();
        float[] values = new float[2];

        assertEquals(0xFF000000, animate.getColor());
        // Progress 0.5 set through STATE reads back as 0.5, and the animate paint lands between
        // black and green while alpha stays full and red and blue stay 0.
        accessor.setValues(mark, AccessorConstants.STATE, new float[]{0.5f});
        assertEquals(1, accessor.getValues(mark, AccessorConstants.STATE, values));
        assertEquals(0.5f, values[0], 0f);
        int green = Color.green(animate.getColor());
        assertTrue(green > 0 && green < 255);
        assertEquals(0xFF000000, animate.getColor() & 0xFFFF00FF);

        // A new on colour at progress 1 makes the paint exactly that colour.
        mark.setOnColor(0xFFFF0000);
        mark.setStateProgress(1f);
        assertEquals(0xFFFF0000, animate.getColor());

        // Other types still reach the plain DrawObject values.
        assertEquals(1, accessor.getValues(mark, AccessorConstants.SIZE_Y, values));
        // SIZE_Y returns the 20 from the second constructor point.
        assertEquals(20f, values[0], 0f);
    }
}
