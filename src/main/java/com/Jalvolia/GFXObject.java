/*
 * Abstract drawable carrying an integer type tag, set by subclasses, that callers check before
 * casting to ImageGFXObject.
 */
package com.Jalvolia;

import javax.microedition.lcdui.Graphics;

public abstract class GFXObject {	
	public static int GFXTypeAbstract = 0;
	public static int GFXTypeImage = 1;
	public static int GFXTypeDraw = 2;
	
	/**
	 * Stays GFXTypeAbstract until a subclass calls setType.
	 */
	private int type = GFXObject.GFXTypeAbstract;
	
	protected void setType(int type) { this.type = type; }
	
	public int getType() { return type; }
	
	// Draw the object at the specified location
	public abstract void draw(Graphics g, int x, int y);
}
