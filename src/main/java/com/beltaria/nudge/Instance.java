/*
 * Holds a sprite's position, motion and tag. left() and top() turn x, y into drawing coordinates
 * by subtracting half the size when origin is 1, and the camera offset; draw and isTouched both
 * use them. update moves the instance through Physics only when motion is on. copy gives
 * ObjectManager a shallow clone that shares the sprite and screen.
 */
package com.beltaria.nudge;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

/** A sprite at x, y (its corner or centre, per the Screen's origin when made); it moves when its motion is on. */
public class Instance implements Cloneable
{
	public Sprite sprite;
	public float x, y, speedx, speedy, accelerationx, accelerationy;
	public int tag;
	Screen screen;
	boolean motion;
	int origin;
	Paint paint;

	public Instance(Sprite sprite, float x, float y, Screen screen, boolean motion, int tag) {
		this.sprite = sprite;
		this.x = x;
		this.y = y;
		this.screen = screen;
		this.motion = motion;
		this.tag = tag;
		// Origin is read once here, so a later setOrigin leaves this instance as it is.
		this.origin = screen.origin;
	}

	public int getWidth() { return sprite.bitmap.getWidth(); }

	public int getHeight() { return sprite.bitmap.getHeight(); }

	float left() { return x - (origin==1 ? getWidth()/2f : 0) - screen.cameraX; }

	float top() { return y - (origin==1 ? getHeight()/2f : 0) - screen.cameraY; }

	public void update() { if (motion==true){Physics.move(this);} }

	public void draw(Canvas canvas) { canvas.drawBitmap(sprite.bitmap, left(), top(), paint); }

	public boolean isTouched(MotionEvent event) {
		// Bounds are half-open: a centred 20-px sprite at x 100 has left() 90, so touch x 90 hits
		// and 110 misses.
		return event.getX()>=left() && event.getX()<left()+getWidth() && event.getY()>=top() && event.getY()<top()+getHeight();
	}

	Instance copy() {
		try { return (Instance) clone(); } catch (CloneNotSupportedException e) { throw new AssertionError(e); }
	}
}
