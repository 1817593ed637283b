/*
 * Draws a horizontal track across the full width with a round knob near the right edge, and
 * hit-tests touches against that knob. touchOn must run before setY: it stores where inside the
 * knob the finger landed, and setY subtracts that offset so the knob keeps its grip point while
 * dragged.
 */
package com.valrator.pocketmusic;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

public class Slider {

	private boolean touched = false;
	private int y;
	private int element;
	private Paint p;
	private Color c;
	private static final int diameter = 100;
	private static final int sideDistance = 25;
	private int width;
	private float leftEdge, rightEdge;
	private float pushUp;

	public Slider(int y, int element, int width) {
		this.y = y;
		this.element = element;
		this.width = width;
		p = new Paint();
		p.setAntiAlias(true);
		c = new Color();
		if (element == 1) {
			p.setColor(Color.parseColor("#2ECC71"));
		}
		if (element == 2) {
			p.setColor(Color.parseColor("#3498DB"));
		}
		if (element == 3) {
			p.setColor(Color.parseColor("#9B59B6"));
		}
		// The knob's 100-pixel box ends 25 pixels from the right edge; with width 1080 it spans
		// 955 to 1055.
		leftEdge = width - sideDistance - diameter;
		rightEdge = width - sideDistance;
	}

	public void drawSlider(Canvas canvas) {
		p.setAlpha(200);
		// The 10-pixel track runs from y+45 to y+55, centred on the knob's middle at y+50; it is
		// drawn at alpha 200 before alpha returns to 255 for the knob.
		canvas.drawRect(
				new RectF(0, y + 45, width, y + 55), p);
		p.setAlpha(255);
		canvas.drawOval(new RectF(leftEdge, y, rightEdge, y + diameter), p);
	}

	// Returns this slider's element when its knob is hit, 10 otherwise.
	public int touchOn(float x, float y) {
		if (x > leftEdge && x < rightEdge && y > this.y
				&& y < this.y + diameter) {
			touched = true;
			// With y at 100 and a touch at 130, pushUp is 30, so a later setY(200) moves the top
			// to 170.
			pushUp = y - this.y;
			return element;
		} else {
			return 10;
		}
	}

	public boolean isTouched() {
		return touched;
	}

	public void setY(float y) {
		this.y = (int) (y - pushUp);
	}

	public int getY() {
		return y;
	}

	public int getTrueY() {
		// Integer division gives 50, the knob's vertical centre.
		return y + diameter / 2;
	}

	public void setTouched(boolean set) {
		touched = set;
	}
}
