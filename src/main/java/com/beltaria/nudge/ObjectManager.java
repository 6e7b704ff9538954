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
	ArrayList<int[]> periods = new ArrayList<int[]>();
	ArrayList<Integer[]> period_indices = new ArrayList<Integer[]>();
	int clock=0;
	Random rnd = new Random();

	public ObjectManager(Instance[] templates, Screen screen, boolean random, int side) {
		this.templates = templates;
		this.screen = screen;
		this.random = random;
		this.side = side;
	}

	public void add_timeperiod(int from, int to, Integer[] indices, int rate) {
		periods.add(new int[]{from, to, rate});
		period_indices.add(indices);
	}

	public void restart() { clock=0; }

	public void update() {
		for (Instance o : Objects_live){o.update();}
		for (int p=0;p<periods.size();p++){
			int[] period = periods.get(p);
			if (clock>=period[0] && clock<period[1] && clock%(100-period[2])==0){
				Integer[] indices = period_indices.get(p);
				enter(templates[indices[rnd.nextInt(indices.length)]].copy());
			}
		}
		clock++;
	}

	void enter(Instance o) {
		float ox = o.origin==1 ? o.getWidth()/2f : 0;
		float oy = o.origin==1 ? o.getHeight()/2f : 0;
		float along = rnd.nextFloat();
		if (side==0 || side==2){
			o.x = screen.cameraX + (side==0 ? ox-o.getWidth() : screen.ScreenWidth()+ox);
			if (random){o.y = screen.cameraY + along*screen.ScreenHeight();}
		}else{
			o.y = screen.cameraY + (side==1 ? oy-o.getHeight() : screen.ScreenHeight()+oy);
			if (random){o.x = screen.cameraX + along*screen.ScreenWidth();}
		}
		Objects_live.add(o);
	}

	public void drawObjects(Canvas canvas) {
		for (Instance o : Objects_live){o.draw(canvas);}
	}
}
