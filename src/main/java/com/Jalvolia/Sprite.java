/*
 * Positioned wrapper around a GFXObject that can be shown or hidden and has its own drawing color.
 * draw sets that color on the Graphics, draws the GFX object at (_x, _y) and restores the previous
 * color, so text objects without their own color use the sprite's color. New sprites start
 * invisible and must be made visible before they are drawn.
 */
package com.Jalvolia;

import javax.microedition.lcdui.Graphics;

public class Sprite {
	private int _red, _green, _blue;
	private GFXObject gfxObject;
	public boolean _visible;
	public int _x, _y;
	
	public Sprite(GFXObject gfxObject)
	{
		this.gfxObject = gfxObject;
		
		// Start out as invisible
		_visible = false;
		_x = _y = 0;
		_red = _green = _blue = 0;
	}
	
	public Sprite(String resourceName, boolean preload)
	{
		// The color fields are not set here but default to 0, giving black as in the other
		// constructor.
		gfxObject = AppMidlet.gfxobj_manager.createImageGFXObject(resourceName, preload);
		
		// Start out as invisible
		_visible = false;
		_x = _y = 0;
	}
	
	public GFXObject getGFXObject() { return gfxObject; }
	
	public int getX() { return _x; }
	public int getY() { return _y; }
	public boolean isVisible() { return _visible; }

	public void setX(int X) { _x = X; }
	public void setY(int Y) { _y = Y; }	
	public void setVisible(boolean visible) { this._visible = visible; }
	
	public void setGFXObject(GFXObject gfxObject)
	{
		this.gfxObject = gfxObject;
	}
	
	/**
	 * Values are stored as given; Graphics.setColor in draw rejects any component outside 0 to 255
	 * with IllegalArgumentException.
	 */
	public void setRGB(int red, int green, int blue)
	{
		_red = red;
		_green = green;
		_blue = blue;
	}
	
	public void draw(Graphics g)
	{
		int oldColor = g.getColor();
		g.setColor(_red, _green, _blue);
		// An image ignores the color, while a TextGFXObject uses it unless it has its own color.
		gfxObject.draw(g, _x, _y);
		g.setColor(oldColor);
	}
}
