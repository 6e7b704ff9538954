/*
 * Subclasses override Start, Step, Draw, onTouch and BackPressed, whose base versions do nothing.
 * Start runs once, from the view's first onSizeChanged with a non-zero size, so ScreenWidth and
 * ScreenHeight are valid inside it. After Start the loop is posted: each run calls Step,
 * invalidates the view so onDraw calls Draw, and reposts itself 33 ms later, about 30 frames a
 * second. All of this runs on the main thread, so Step, Draw and touch handling never overlap, and
 * onDestroy removes the pending loop.
 */
package com.beltaria.nudge;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The game's Activity: a layout holding the game's view, Start() once the view has its size,
 * then a loop on the main thread of Step() and a redraw through Draw(Canvas).
 */
public class Screen extends Activity
{
	public Activity activity;
	public FrameLayout layout;
	public float cameraX=0;
	public float cameraY=0;
	int origin=0;
	View view;
	boolean started=false;
	final Handler handler = new Handler(Looper.getMainLooper());
	final Runnable loop = new Runnable() {
		public void run() {
			Step();
			// invalidate only schedules onDraw, so each frame draws the state this Step left.
			view.invalidate();
			handler.postDelayed(this, 33);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		layout = new FrameLayout(this);
		view = new GameView(this);
		layout.addView(view);
		setContentView(layout);
	}

	class GameView extends View
	{
		GameView(Context context) { super(context); }

		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh) {
			// started keeps later size changes from calling Start again or posting a second loop.
			if (started==false && w>0 && h>0){
				started=true;
				Start();
				handler.post(loop);
			}
		}

		@Override
		protected void onDraw(Canvas canvas) {
			// Draw is withheld until Start has run and set up what it draws.
			if (started==true){Draw(canvas);}
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			onTouch(event.getX(), event.getY(), event);
			// Returning true claims the gesture, so its later events, such as ACTION_UP, arrive
			// here too; every event is passed on, not only presses.
			return true;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		handler.removeCallbacks(loop);
	}

	@Override
	public void onBackPressed() { BackPressed(); }

	public void Start() { }

	public void Step() { }

	public void Draw(Canvas canvas) { }

	public void onTouch(float TouchX, float TouchY, MotionEvent event) { }

	public void BackPressed() { }

	public void Exit() { finish(); }

	public int ScreenWidth() { return view.getWidth(); }

	public int ScreenHeight() { return view.getHeight(); }

	/**
	 * Rounds dp times density: at density 2, 24 dp gives 48 px.
	 */
	public int dpToPx(int dp) { return Math.round(dp*getResources().getDisplayMetrics().density); }

	/** Instances made after this take the origin: 0 their top-left corner, 1 their centre. */
	public void setOrigin(int origin) { this.origin = origin; }
}
