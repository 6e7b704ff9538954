/*
 * Speed takes the acceleration before the position moves; y subtracts speedy because screen y
 * grows downward.
 */
package com.beltaria.nudge;

/** The motion step of an Instance: speeds and accelerations take y as up-positive, x and y are screen pixels. */
public class Physics
{
	static void move(Instance o) {
		o.speedx += o.accelerationx;
		o.speedy += o.accelerationy;
		o.x += o.speedx;
		o.y -= o.speedy;
	}
}
