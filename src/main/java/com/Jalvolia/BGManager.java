/*
 * Keeps an ordered list of background objects and draws them in insertion order, optionally
 * setting a clip on the Graphics first. Surface.frameEnd calls draw after any clear, so later
 * backgrounds paint over earlier ones and queued sprites paint over all of them.
 */
package com.Jalvolia;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class BGManager {
	private Vector objects = new Vector();
	
	// Clipping rectangle defaults
	private boolean clipEnabled;
	private int clipX, clipY;
	private int clipWidth, clipHeight;
	
	public BGManager()
	{
		// Clean up
		objects.removeAllElements();
		
		// Set clipping to the full canvas
		clipEnabled = false;
		clipX = clipY = 0;
		// Reads the size from AppMidlet.surface, so this constructor fails if the Surface has not
		// been created yet.
		clipWidth = AppMidlet.surface.getWidth();
		clipHeight = AppMidlet.surface.getHeight();		
	}

	public void reset() { objects.removeAllElements(); }
	
	public BGObject createImageBGObject(String resourceName, boolean preload)
	{
		BGObject object;
		
		object = new BGObject(resourceName, preload);
		if(object != null)
			addBGObject(object);
		
		return object;
	}
	
	public void addBGObject(BGObject object) { objects.addElement(object); }
	public void removeBGObject(BGObject object)
	{
		// Compares by identity and removes only the first match; an object not in the list is
		// ignored.
		for(int i = 0; i < objects.size(); i++)
		{
			if(object == objects.elementAt(i))
			{
				objects.removeElementAt(i);
				break;
			}				
		}
	}
	
	public void setClip(boolean enabled) { clipEnabled = enabled; }
	public void setClipRect(int clipX, int clipY, int clipWidth, int clipHeight)
	{
		this.clipX = clipX; this.clipY = clipY;
		this.clipWidth = clipWidth; this.clipHeight = clipHeight;
	}
	
	public void draw(Graphics g)
	{
		if(clipEnabled == true)
		{
			// The clip is set but not restored, so it also limits the sprites that frameEnd draws
			// afterwards on the same Graphics.
			g.setClip(clipX, clipY, clipWidth, clipHeight);
		}
		
		for(int i = 0; i < objects.size(); i++)
			((BGObject)objects.elementAt(i)).draw(g);
	}
}
