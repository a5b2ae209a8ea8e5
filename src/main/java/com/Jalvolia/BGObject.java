/*
 * One background element: a GFXObject drawn at (x, y), optionally through its own clip rectangle
 * placed relative to that position. It draws only when marked dirty or always-dirty, and a
 * one-shot dirty flag is cleared when drawn. The resource-name constructor gets its image from the
 * shared GFXObjManager cache, so backgrounds naming the same resource share one ImageGFXObject.
 */
package com.Jalvolia;

import javax.microedition.lcdui.Graphics;

public class BGObject {
	private GFXObject gfxObject;
	private boolean alwaysDirty;
	private volatile boolean dirty;
	private int x, y;
	
	// Clip rectangle for this object
	private boolean clip;
	private int clipX, clipY;
	private int clipWidth, clipHeight;
	
	protected void init()
	{
		// New objects redraw every frame by default; set alwaysDirty false and call setDirty to
		// redraw only on demand.
		alwaysDirty = true;
		dirty = false;
		x = y = 0;
		clip = false;
		clipX = clipY = clipWidth = clipHeight = 0;
	}
	
	public BGObject()
	{
		init();
	}
	
	public BGObject(String resourceName, boolean preload)
	{
		gfxObject = AppMidlet.gfxobj_manager.createImageGFXObject(resourceName, preload);
		init();
	}
		
	public int getX(){ return x; }
	public int getY(){ return y; }
	public boolean isAlwaysDirty(){ return alwaysDirty; }
	public boolean isDirty(){ return dirty; }
	
	public void setX(int x) { this.x = x; }
	public void setY(int y) { this.y = y; }	
	
	public GFXObject getGFXObject(){ return gfxObject; }
	public void setGFXObject(GFXObject gfx){ gfxObject = gfx; }
	
	public int getHeight()
	{
		// Only image graphics have a size and other types report 0; gfxObject must be set or this
		// throws NullPointerException.
		if(gfxObject.getType() == GFXObject.GFXTypeImage)
			return ((ImageGFXObject)gfxObject).getHeight();
		return 0;
	}
		
	public int getWidth()
	{
		if(gfxObject.getType() == GFXObject.GFXTypeImage)
			return ((ImageGFXObject)gfxObject).getWidth();
		return 0;
	}
	
	public void setClip(boolean enabled) { clip = enabled; }
	public void setClipRect(int clipX, int clipY, int clipWidth, int clipHeight)
	{
		this.clipX = clipX; this.clipY = clipY;
		this.clipWidth = clipWidth; this.clipHeight = clipHeight;
	}
	
	public void setAlwaysDirty(boolean dirty) { alwaysDirty = dirty; }
	public void setDirty(boolean dirty) { this.dirty = dirty; }
	
	public void draw(Graphics g)
	{
		int oldClipX, oldClipY, oldWidth, oldHeight;
		oldClipX = oldClipY = oldWidth = oldHeight = 0;
		
		if((dirty == true) || (alwaysDirty == true)) 
		{ 
			// A one-shot dirty request is used up even when alwaysDirty is also set.
			if(dirty == true) dirty = false;
			
			if(clip == true) {
				oldClipX = g.getClipX();
				oldClipY = g.getClipY();
				oldWidth = g.getClipWidth();
				oldHeight = g.getClipHeight();
				
				// The clip is offset by the object's position: with x=10 and clipX=5 the clip
				// starts at screen x 15.
				g.setClip(clipX + x, clipY + y, clipWidth, clipHeight);
			}
				
			gfxObject.draw(g, getX(), getY());
			
			if(clip == true) {
				// Puts back the caller's clip so later objects are not cut by this one's
				// rectangle.
				g.setClip(oldClipX, oldClipY, oldWidth, oldHeight);
			}
		}
	}
}
