/*
 * Image-backed graphics object. With preload, the resource is loaded once at construction; without
 * it, the image is loaded again from the name on every draw. An IOException from loading is
 * swallowed, leaving the image unset.
 */
package com.Jalvolia;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ImageGFXObject extends GFXObject {
	private boolean preload;
	private String name;
	private Image image;
	
	public ImageGFXObject()
	{
		setType(GFXObject.GFXTypeImage);
		_configure(null, false);
	}
	
	public ImageGFXObject(String resourceName, boolean preload)
	{
		setType(GFXObject.GFXTypeImage);
		_configure(resourceName, preload);
	}
	
	protected void _configure(String resourceName, boolean preload)
	{
		name = resourceName;
		this.preload = preload;
		
		// Preload the image if needed
		if(this.preload)
		{
			try {
				// On IOException, image stays null.
				image = Image.createImage(name);
			} catch(IOException e) { }
		}
	}
	
	public void draw(Graphics g, int x, int y) {
		if(preload == true) {
			// Anchor 0 is treated by MIDP as TOP|LEFT, so (x, y) is the image's top-left corner.
			g.drawImage(image, x, y, 0);
		} else {
			try {
				// image is assigned only in _configure with preload, so getWidth and getHeight
				// need a preloaded object.
				g.drawImage(Image.createImage(name), x, y, 0);
			} catch(IOException e) { }
		}
	}
	
	public String getName(){ return name; }
	public void setName(String name){ this.name = name; }
	public int getHeight(){ return image.getHeight(); }
	public int getWidth(){ return image.getWidth(); }
}
