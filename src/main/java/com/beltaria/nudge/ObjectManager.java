/*
 * Each update first moves every live copy. It then tests every period against the clock, so
 * overlapping periods can each add a copy in one tick, and it advances the clock afterwards.
 * restart resets only the clock, leaving live copies in place. Copies come from Instance.copy, so
 * templates keep their own position. Nothing here ever removes an entry from Objects_live.
 */
package com.beltaria.nudge;

import android.graphics.Canvas;
import java.util.ArrayList;
import java.util.Random;

/**
 * Sends copies of templates in from one edge (0 left, 1 top, 2 right, 3 bottom). Its clock counts
 * update() calls since restart(); in the period [from, to) holding it, a copy of a template picked
 * from the period's indices enters every (100 - rate) ticks.
 */
public class ObjectManager
{
	public ArrayList<Instance> Objects_live = new ArrayList<Instance>();
	Instance[] templates;
	Screen screen;
	boolean random;
	int side;
	ArrayList<Period> periods = new ArrayList<Period>();
	int clock=0;
	Random rnd = new Random();

	static class Period
	{
		int from, to, rate;
		Integer[] indices;
	}

	public ObjectManager(Instance[] templates, Screen screen, boolean random, int side) {
		this.templates = templates;
		this.screen = screen;
		this.random = random;
		this.side = side;
	}

	public void add_timeperiod(int from, int to, Integer[] indices, int rate) {
		Period period = new Period();
		period.from = from;
		period.to = to;
		period.indices = indices;
		period.rate = rate;
		periods.add(period);
	}

	public void restart() { clock=0; }

	public void update() {
		for (Instance o : Objects_live){o.update();}
		for (Period p : periods){
			// rate must be below 100, since 100 makes the divisor zero; rate 95 means every 5th
			// tick, so in [0, 10) copies enter at ticks 0 and 5.
			if (clock>=p.from && clock<p.to && clock%(100-p.rate)==0){
				// Picks uniformly among the indices, so a repeated index weights its template:
				// {0,1,1,1} picks template 1 three times in four.
				enter(templates[p.indices[rnd.nextInt(p.indices.length)]].copy());
			}
		}
		clock++;
	}

	void enter(Instance o) {
		// left() and top() are on screen, so these moves put the copy's edge just past the screen's.
		float along = rnd.nextFloat();
		if (side==0 || side==2){
			// For side 2, a copy whose left() is 0 moves right by ScreenWidth, so its left edge
			// sits on the screen's right edge; side 0 uses -width, so its right edge meets the
			// left edge.
			o.x += (side==0 ? -o.getWidth() : screen.ScreenWidth()) - o.left();
			// The spot along the edge spans the screen height from the camera; with random off,
			// the template's y is kept.
			if (random){o.y = screen.cameraY + along*screen.ScreenHeight();}
		}else{
			o.y += (side==1 ? -o.getHeight() : screen.ScreenHeight()) - o.top();
			if (random){o.x = screen.cameraX + along*screen.ScreenWidth();}
		}
		Objects_live.add(o);
	}

	public void drawObjects(Canvas canvas) {
		for (Instance o : Objects_live){o.draw(canvas);}
	}
}
