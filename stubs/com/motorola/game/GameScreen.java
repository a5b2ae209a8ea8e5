/*
 * Stand-in for the handset's own game API (com.motorola.game), which no registry serves: a plain
 * Canvas that plays no sound, but prints which sound was asked for.
 */
package com.motorola.game;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class GameScreen extends Canvas {
	protected void paint(Graphics g) { }

	public void playBackgroundMusic(BackgroundMusic music, boolean repeat) {
		System.out.println("sound: " + music + (repeat ? " (repeated)" : ""));
	}
}
