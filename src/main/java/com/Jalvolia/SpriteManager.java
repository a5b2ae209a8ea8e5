/*
 * Registry of sprites. It creates them from a GFX object, an image resource or a text string, and
 * draws the visible ones in insertion order. Sprites created here still start invisible. This list
 * is separate from Surface's per-frame draw list, which frameEnd uses instead.
 */
package com.Jalvolia;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class SpriteManager {
	private Vector sprites = new Vector();
	
	public SpriteManager() {
		// Clean up
		sprites.removeAllElements();
	}
	
	public void reset() { sprites.removeAllElements(); }
	
	public Sprite createSprite(GFXObject gfxObject)
	{
		Sprite sprite;
		
		sprite = new Sprite(gfxObject);
		if(sprite != null)
			addSprite(sprite);
		
		return sprite;
	}
	
	public Sprite createImageSprite(String resourceName, boolean preload)
	{
		Sprite sprite;
		
		sprite = new Sprite(resourceName, preload);
		if(sprite != null)
			addSprite(sprite);
		
		return sprite;
	}
	
	public Sprite createTextSprite(String text, Font font)
	{
		TextGFXObject object;
		Sprite sprite;
		
		// Text objects do not go through the GFXObjManager cache, so each call makes a new
		// TextGFXObject.
		object = new TextGFXObject(text, font);
		sprite = new Sprite(object);
		if(sprite != null)
			addSprite(sprite);
		
		return sprite;		
	}
	
	public void addSprite(Sprite sprite) { sprites.addElement(sprite); }
	
	public void removeSprite(Sprite sprite)
	{
		// Matches by identity, first occurrence only; a sprite not in the list is ignored.
		for(int i = 0; i < sprites.size(); i++)
		{
			if(sprite == sprites.elementAt(i)){ 
				sprites.removeElementAt(i);
				break;
			}
		}
	}
	
	public void draw(Graphics g)
	{
		Sprite sprite;
		
		for(int i = 0; i < sprites.size(); i++)
		{
			sprite = (Sprite)sprites.elementAt(i);
			if(sprite.isVisible() == true)
				sprite.draw(g);
		}
	}
}
