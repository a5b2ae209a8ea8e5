/*
 * Text drawn with an optional font and an optional color. Without its own color it uses the
 * Graphics's current color, which Sprite.draw sets from its RGB values. draw restores the previous
 * color after using its own, but leaves its font set on the Graphics. Size queries measure with
 * the stored font.
 */
package com.Jalvolia;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class TextGFXObject extends GFXObject {
	private String text;
	private Font font;
	private boolean useColor;
	private int color;
	
	/**
	 * Resets font and color, so constructors must call it before setting fields of their own.
	 */
	protected void init(String text)
	{
		setType(GFXObject.GFXTypeDraw);
		this.text = text;
		font = null;
		useColor = false;
		color = 0;		
	}
	
	public TextGFXObject(String text)
	{
		init(text);
	}
	
	public TextGFXObject(String text, Font font) {
		init(text);
		this.font = font;
	}
	
	public TextGFXObject(String text, Font font, int r, int g, int b)
	{
		setType(GFXObject.GFXTypeDraw);
		this.text = text;
		this.font = font;
		
		useColor = true;
		// Packs to 0xRRGGBB with each component cut to 8 bits, e.g. (255, 0, 128) gives 0xFF0080.
		color = ((r & 0xFF) << 16 | (g & 0xFF) << 8 | (b & 0xFF));
	}
	
	public TextGFXObject(String text, Font font, int colorInt)
	{
		setType(GFXObject.GFXTypeDraw);
		this.text = text;
		this.font = font;
		
		useColor = true;
		// Used as given; Graphics.setColor reads it as 0xRRGGBB and ignores the top byte.
		color = colorInt;
	}	
	
	public Font getFont() { return font; }	
	public String getText() { return text; }
	
	public void setFont(Font font) {this.font = font;}
	public void useDefaultColor() { useColor = false; }
	public void setColor(int r, int g, int b)
	{
		useColor = true;	
		color = ((r & 0xFF) << 16 | (g & 0xFF) << 8 | (b & 0xFF));
	}	
	public void setText(String text) {this.text = text;}
	
	/**
	 * font must be set: the one-argument constructor leaves it null, and both size queries then
	 * throw NullPointerException.
	 */
	public int getPixelWidth() { return font.stringWidth(text); }
	public int getPixelHeight() { return font.getHeight(); }
	
	public void draw(Graphics g, int X, int Y) {
		// Null text draws nothing.
		if(text != null) {
			int oldColor = 0;
			
			// The font stays set on the Graphics afterwards, so later text drawn on it uses this
			// font.
			if(font != null)
				g.setFont(font);
			
			if(useColor == true)
			{
				oldColor = g.getColor();
				g.setColor(color);				
			}
			
			// Anchor 0 means TOP|LEFT, so (X, Y) is the top-left of the text.
			g.drawString(text, X, Y, 0);
			
			if(useColor == true)
				g.setColor(oldColor);			
		}
	}
}
