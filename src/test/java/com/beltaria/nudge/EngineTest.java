/*
 * Robolectric tests of the engine on a bare Screen activity with a 10x10 bitmap scaled to a 20x20
 * sprite. They cover ObjectManager's periods, picks and rates, where copies enter and how they
 * move, and a centred Instance's touch bounds and fall.
 */
package com.beltaria.nudge;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.view.MotionEvent;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EngineTest
{
	Screen screen;
	Sprite sprite;

	@Before
	public void open() {
		screen = Robolectric.buildActivity(Screen.class).setup().get();
		sprite = new Sprite(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888), 20);
	}

	int count(ObjectManager manager, int tag) {
		int n=0;
		for (Instance o : manager.Objects_live){if (o.tag==tag){n++;}}
		return n;
	}

	@Test
	public void periodsPicksAndRateDecideWhatEntersAndWhen() {
		Instance[] templates = {new Instance(sprite, 0, 50, screen, true, 0), new Instance(sprite, 0, 50, screen, true, 1)};
		// Side 2 enters copies at the right edge; with random off, y keeps the template's 50.
		ObjectManager manager = new ObjectManager(templates, screen, false, 2);
		manager.add_timeperiod(0, 10, new Integer[]{0}, 95);
		manager.add_timeperiod(10, 20, new Integer[]{1}, 90);
		manager.add_timeperiod(20, 420, new Integer[]{0,1,1,1}, 99);
		// Ticks 0 to 9 at rate 95 add template 0 at ticks 0 and 5; ticks 10 to 19 at rate 90 add
		// template 1 at tick 10 only, hence 2 and 1.
		for (int i=0;i<20;i++){manager.update();}
		assertEquals(2, count(manager, 0));
		assertEquals(1, count(manager, 1));
		manager.Objects_live.clear();
		for (int i=0;i<400;i++){manager.update();}
		assertEquals(400, manager.Objects_live.size());
		// Ticks 20 to 419 at rate 99 add one copy every tick, 400 in all; three picks in four
		// should give about 300 of template 1, and 240 to 360 leaves room for chance.
		assertTrue(count(manager, 1)>240 && count(manager, 1)<360);
		manager.restart();
		manager.Objects_live.clear();
		manager.update();
		// restart puts the clock back to 0, where the first period picks template 0.
		assertEquals(0, manager.Objects_live.get(0).tag);
	}

	@Test
	public void copiesEnterOffTheRightEdgeAndMoveLeft() {
		Instance template = new Instance(sprite, 0, 50, screen, true, 0);
		template.speedx=-4;
		ObjectManager manager = new ObjectManager(new Instance[]{template}, screen, false, 2);
		manager.add_timeperiod(0, 1, new Integer[]{0}, 80);
		manager.update();
		Instance copy = manager.Objects_live.get(0);
		// With origin 0 and camera 0, left() is x, so the copy moves to ScreenWidth, just off the
		// right edge.
		assertEquals(screen.ScreenWidth(), copy.x, 0);
		assertEquals(50, copy.y, 0);
		manager.update();
		assertEquals(screen.ScreenWidth()-4, copy.x, 0);
		// The copy moved by speedx -4 while the template stayed at 0, so the copy moves
		// independently of its template.
		assertEquals(0, template.x, 0);
	}

	@Test
	public void aCentredInstanceIsTouchedInsideItsSpriteAndFallsWithNegativeAcceleration() {
		// Set before the Instance is made, because origin is read in its constructor.
		screen.setOrigin(1);
		Instance monster = new Instance(sprite, 100, 100, screen, true, 0);
		// Centre 100 with a 20-px sprite spans [90, 110): point 91,109 is inside, 89 is left of it
		// and 111 is below it.
		assertTrue(monster.isTouched(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 91, 109, 0)));
		assertFalse(monster.isTouched(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 89, 100, 0)));
		assertFalse(monster.isTouched(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 111, 0)));
		monster.accelerationy=-2;
		for (int i=0;i<3;i++){monster.update();}
		// speedy goes -2, -4, -6, and y -= speedy adds 2, 4 and 6, so y is 100 + 12 = 112:
		// negative acceleration moves the instance down the screen.
		assertEquals(112, monster.y, 0);
	}
}
