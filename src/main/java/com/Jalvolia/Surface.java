/*
 * MIDP Canvas that all drawing goes through: frames are drawn off-screen into buffer, and paint
 * copies it to the screen. A frame runs frameStart, which empties the per-frame draw list and
 * shows this canvas again if asked. drawSprite calls then queue sprites, and frameEnd clears the
 * buffer if asked and draws backgrounds and the queued visible sprites. draw then requests a
 * repaint. Key, pointer and command events go to the one installed AppEventHandler.
 */
package com.Jalvolia;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// This class deals directly with the "surface" we're drawing onto
// and handles all double buffering related duties
public class Surface extends Canvas implements CommandListener {
	// Maximum number of sprites
	public static final int MaxSprites = 120;
	
	// Class fields
	private final static int DEFAULT_CLEAR_COLOR = 0xFFFFFF;
	
	// Class fields
	private AppMidlet midlet;
	/**
	 * At most one handler at a time; while null, input events are dropped.
	 */
	private AppEventHandler eventHandler;
	
	// Surface fields
	private boolean isColor, clearRequested;
	/**
	 * width and height are read once at construction, so the buffer and the clear keep that size
	 * even if the canvas later changes size.
	 */
	private int clearColor, numColors, width, height;
	
	/**
	 * Fixed capacity of MaxSprites: a 121st drawSprite call in one frame throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private Sprite[] drawList;
	private int drawListSize;	
	
	public Image buffer;
	/**
	 * Set by restore and acted on at the next frameStart, so the display switch happens on the
	 * thread running the frame loop.
	 */
	private boolean restoreRequested;
	
	public Surface(AppMidlet midlet, boolean isColor, int numColors)
	{
		this.midlet = midlet;
		this.isColor = isColor;
		this.numColors = numColors;
		width = getWidth();
		height = getHeight();
		
		drawList = new Sprite[MaxSprites];
		drawListSize = 0;
		
		clearColor = DEFAULT_CLEAR_COLOR;
		clearRequested = true;
		restoreRequested = false;
		
		// Mutable off-screen image at canvas size; frameEnd draws all frame content here.
		buffer = Image.createImage(width, height);
	}
	
	/**
	 * Copies the whole buffer with anchor 0 (top-left), so a repaint shows whatever frameEnd last
	 * drew.
	 */
	protected void paint(Graphics g) {
		// Draw the buffer
		g.drawImage(buffer, 0, 0, 0);
	}
	
	public void update(Graphics g)
	{
		paint(g);
	}
	
	public void frameStart()
	{
		int i;
		
		// Are we getting restored?
		if(restoreRequested == true)
		{
			// Makes this canvas the current screen again, for example after another Displayable
			// was shown.
			Display.getDisplay(midlet).setCurrent(this);
			restoreRequested = false;
		}
		
		// Clean up
		for(i = 0; i < drawListSize; i++)
			drawList[i] = null;
		// Emptying the slots releases last frame's sprites before the count is reset.
		drawListSize = 0;
	}
	
	public void frameEnd()
	{
		Graphics g;
		int oldColor;
		
		// A new Graphics for the buffer starts with the full-image clip, so clips set in the
		// previous frame do not carry over.
		g = buffer.getGraphics();

		// Clear the surface if needed
		if(clearRequested == true)
		{
			oldColor = g.getColor();
			g.setColor(clearColor);
			// Clearing happens only on request (initially, then after clearScreen); otherwise last
			// frame's pixels stay and only redrawn backgrounds and sprites cover them.
			g.fillRect(0, 0, width, height);
			g.setColor(oldColor);
			
			clearRequested = false;
		}
		
		// Backgrounds go first so that sprites paint over them.
		AppMidlet.bg_manager.draw(g);

		Sprite sprite;
		for(int i = 0; i < drawListSize; i++)
		{
			sprite = drawList[i];
			// A sprite appears only if it was queued this frame and is also visible.
			if(sprite._visible == true)
				sprite.draw(g);
		}
	}
	
	/**
	 * Draws a frame with an empty sprite list: backgrounds only, plus a clear if one was
	 * requested.
	 */
	public void frameClear() { frameStart(); frameEnd(); }
	
	public void clearScreen() { clearRequested = true; }
	
	public int getClearColor() { return clearColor; }
	/**
	 * Each component keeps its low 8 bits: r=255, g=128, b=0 gives 0xFF8000, while r=256 becomes
	 * 0.
	 */
	public void setClearColor(int r, int g, int b)
	{		
		// Limit all colors to a single byte
		clearColor = ((r & 0xFF) << 16 | (g & 0xFF) << 8 | (b & 0xFF));
	}
	
	public void restore() { restoreRequested = true;  }
	
	public Sprite[] getDrawList() { return drawList; }
	public int getDrawListSize() { return drawListSize; }
	
	/**
	 * No bounds check; see the capacity note on drawList.
	 */
	public void drawSprite(Sprite newSprite) { drawList[drawListSize++] = newSprite; }
	
	/**
	 * repaint only schedules paint on the event thread, which then copies the buffer as it is at
	 * that moment.
	 */
	public void draw() { repaint(); }
	
	// Change the event handler for this surface
	public void installEventHandler(AppEventHandler handler)
	{
		// Remove any previous handler
		removeEventHandler();
		
		// Store the new handler
		eventHandler = handler;
		
		// Install the new command list and set the calls to go to us
		Command[] commandList;
		// Commands go on the handler's own Displayable when it has one, otherwise on this canvas;
		// either way this canvas is made the listener, so commandAction reaches the handler
		// through it.
		Displayable displayable = handler.getDisplayable();
		
		if(displayable == null)
			displayable = this;
		
		commandList = eventHandler.getCommandList();
		
		if(commandList != null)
		{
			// Only the first getCommandListSize entries are added.
			for(int i = 0; i < eventHandler.getCommandListSize(); i++)
			{
				displayable.addCommand(commandList[i]);
			}
		}

		displayable.setCommandListener(this);
	}
	
	// Remove any previously installed EventHandler
	public void removeEventHandler()
	{
		// Remove any previous commands
		if(eventHandler != null)
		{
			Command[] commandList;
			// The Displayable is chosen the same way as at install. Replacing the handler's
			// Displayable while it is installed therefore leaves its commands on the old one.
			Displayable displayable = eventHandler.getDisplayable();
			
			if(displayable == null)
			   displayable = this;
			
			commandList = eventHandler.getCommandList();
			
			if(eventHandler != null)
			{
				if(commandList != null)
				{
					for(int i = 0; i < eventHandler.getCommandListSize(); i++)
					{
						// Null entries are skipped, and each removed command is printed to
						// standard output.
						if(commandList[i] != null) {
							System.out.println(commandList[i].toString());
							displayable.removeCommand(commandList[i]);
						}
					}
				}
			}
		}
		
		setCommandListener(this);
		// With no handler, all forwarded events do nothing until another is installed.
		eventHandler = null;
	}	
	
	public void keyRepeated(int keyCode)
	{
		// Canvas callbacks arrive on the MIDP event thread, so handler methods run there, not on
		// the main loop thread.
		if(eventHandler != null)
			eventHandler.keyRepeated(keyCode);
	}
	
	public void keyPressed(int keyCode)
	{
		if(eventHandler != null)
			eventHandler.keyPressed(keyCode);
	}
	
	public void keyReleased(int keyCode)
	{
		if(eventHandler != null)
			eventHandler.keyReleased(keyCode);
	}
	
	public void pointerPressed(int x, int y)
	{
		if(eventHandler != null)
			eventHandler.pointerPressed(x, y);
	}
	
	public void pointerReleased(int x, int y)
	{
		if(eventHandler != null)
			eventHandler.pointerReleased(x, y);
	}
	
	public void pointerDragged(int x, int y)
	{
		if(eventHandler != null)
			eventHandler.pointerDragged(x, y);
	}
	
	public void commandAction(Command c, Displayable d)
	{
		// Commands from this canvas and from a handler's own Displayable both arrive here, since
		// both have this canvas as listener; d tells them apart.
		if(eventHandler != null)
			eventHandler.commandAction(c, d);
	}	
}
