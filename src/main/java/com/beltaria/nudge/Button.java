/*
 * Highlight gives draw a paint that tints the sprite, and LowLight drops it so the sprite draws
 * plainly.
 */
package com.beltaria.nudge;

import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

/** An Instance that stays put, tinted while pressed. */
public class Button extends Instance
{
	public Button(Sprite sprite, float x, float y, Screen screen, boolean motion) {
		super(sprite, x, y, screen, motion, 0);
	}

	public void Highlight(int colour) {
		paint = new Paint();
		// Keeps colour's RGB and forces alpha to 0x80, about half; SRC_ATOP tints only where the
		// sprite's own pixels are opaque and keeps their alpha.
		paint.setColorFilter(new PorterDuffColorFilter((colour & 0x00FFFFFF) | 0x80000000, PorterDuff.Mode.SRC_ATOP));
	}

	public void LowLight() { paint = null; }
}
