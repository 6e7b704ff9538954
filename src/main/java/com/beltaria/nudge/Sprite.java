/*
 * Height follows the width times the source's aspect ratio, with both at least 1 px and filtering
 * on: a 10x10 bitmap at width 20 becomes 20x20.
 */
package com.beltaria.nudge;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/** A bitmap scaled to a width, its aspect kept. */
public class Sprite
{
	Bitmap bitmap;

	public Sprite(Bitmap bitmap, float width) {
		int w = Math.max(1, Math.round(width));
		this.bitmap = Bitmap.createScaledBitmap(bitmap, w, Math.max(1, Math.round(w*bitmap.getHeight()/(float) bitmap.getWidth())), true);
	}

	public void draw(Canvas canvas, float x, float y) { canvas.drawBitmap(bitmap, x, y, null); }
}
