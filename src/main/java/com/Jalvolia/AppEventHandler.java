/*
 * Base for input handlers. Surface forwards key, pointer and command events to whichever handler
 * is installed, and every callback here does nothing until a subclass overrides it. A handler also
 * carries a command array and an optional Displayable. Surface attaches those commands when the
 * handler is installed and detaches them when it is removed. convertKeyCode turns negative device
 * key codes into game actions by asking the shared Surface canvas.
 */
package com.Jalvolia;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

public abstract class AppEventHandler {
	
	/**
	 * Monitor object created per instance for subclasses to synchronize on; nothing in this class
	 * locks on it.
	 */
	protected Object _lock;

	// Command list fields
	private Command[] commandList = null;
	/**
	 * Count of leading commandList entries that Surface adds and removes, kept apart from the
	 * array length so the array may hold more slots than are used.
	 */
	private int commandListSize = 0;	
	/**
	 * When this is null, Surface attaches the commands to itself instead.
	 */
	private Displayable displayable = null;

	public AppEventHandler()
	{
		_lock = new Object();
	}
	
	/**
	 * The array is stored by reference, not copied, and Surface reads it only at install and
	 * removal time, so set it before installing the handler.
	 */
	public void setCommandList(Command[] commands, int listSize) {
		commandList = commands;
		commandListSize = listSize;
	}
	
	public Command[] getCommandList() { return commandList; }	
	public int getCommandListSize() { return commandListSize; }
	
	public Displayable getDisplayable() {
		return displayable;
	}
	
	public void setDisplayable(Displayable displayable) {
		this.displayable = displayable;
	}

	// Negative key codes are mapped to game actions
	public int convertKeyCode(int keyCode) {
		// Only negative codes are translated. For example, 50 is returned unchanged, while a
		// negative code is replaced by the game action the canvas reports for it.
		if(keyCode < 0) {
			// AppMidlet.surface must already exist, which holds once the AppMidlet constructor has
			// run.
			keyCode = AppMidlet.surface.getGameAction(keyCode);
		}

		return keyCode;
	}
	
    /**
     * Called when a key is repeated. Does nothing by default.
     * 
     * @param keyCode
     *            The keyCode of the repeated key
     */	
	public void keyRepeated(int keyCode) {}
	
    /**
     * Called when a key is pressed. Does nothing by default.
     * 
     * @param keyCode
     *            The keyCode of the pressed key
     */		
	public void keyPressed(int keyCode) {}
	
    /**
     * Called when a key is released. Does nothing by default.
     * 
     * @param keyCode
     *            The keyCode of the released key
     */	
	public void keyReleased(int keyCode) {}
	
    /**
     * Called when the pointer is pressed. Does nothing by default.
     * 
     * @param x
     *            the x-coordinate of the pointer if pressed
     * @param y
     *            the y-coordinate of the pointer if pressed
     */		
	public void pointerPressed(int x, int y) {}
	
    /**
     * Called when the pointer is released. Does nothing by default.
     * 
     * @param x
     *            the x-coordinate of the pointer when released
     * @param y
     *            the y-coordinate of the pointer when released
     */	
	public void pointerReleased(int x, int y) {}
	
    /**
     * Called when the pointer is dragged. Does nothing by default.
     * 
     * @param x
     *            the x-coordinate of the pointer
     * @param y
     *            the y-coordinate of the pointer
     */		
	public void pointerDragged(int x, int y) {}
	
    /**
     * Called when a Command has been invoked. Does nothing by default.
     * 
     * @param c
     *            the command that was invoked
     * @param d
     *            the <code>Displayable</code> on which the command was invoked
     */		
	public void commandAction(Command c, Displayable d) { }
}
