/*
 * Stand-in for the handset's own game API (com.motorola.game), which no registry serves: a sound
 * is the name of a resource that must be in the suite; GameScreen plays none.
 */
package com.motorola.game;

import java.io.IOException;
import java.io.InputStream;

public class BackgroundMusic {
	private String name;

	private BackgroundMusic(String name) {
		this.name = name;
	}

	public static BackgroundMusic createBackgroundMusic(String name) throws IOException {
		InputStream in = BackgroundMusic.class.getResourceAsStream(name);
		if(in == null)
			throw new IOException("no such sound: " + name);
		in.close();
		return new BackgroundMusic(name);
	}

	public String toString() { return name; }
}
