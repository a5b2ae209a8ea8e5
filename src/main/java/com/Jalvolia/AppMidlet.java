/*
 * Base midlet that keeps the framework's shared state in static fields: the drawing Surface, the
 * background, sprite and graphics-object managers, one Timer for scheduled tasks, the main thread
 * and a global context. The constructor builds all of these, so the statics are null until a
 * midlet instance exists. Event handlers are installed on the Surface through static helpers.
 */
package com.Jalvolia;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public abstract class AppMidlet extends MIDlet {
	// Application context
	private static AppContext globalContext;
	private static AppMainThread mainThread;
	
	private static Timer timer;
	
	public static Surface surface;
	public static BGManager bg_manager;
	public static SpriteManager spr_manager;
	public static GFXObjManager gfxobj_manager;
	
	public static boolean _showSoftKeys = false;

	public AppMidlet()
	{
		// Surface must be created before BGManager, whose constructor reads the canvas width and
		// height from AppMidlet.surface.
		surface = new Surface(this, Display.getDisplay(this).isColor(),
				Display.getDisplay(this).numColors());
		
		bg_manager = new BGManager();
		spr_manager = new SpriteManager();
		gfxobj_manager = new GFXObjManager();
		timer = new Timer();
	}
	
	public static AppContext getGlobalContext(){ return globalContext; }
	public static void setGlobalContext(AppContext context){ globalContext = context; }
	
	/**
	 * Empties the background, sprite and graphics-object lists. Objects still held by callers are
	 * not destroyed, but the managers no longer draw them and the GFX cache no longer returns
	 * them.
	 */
	public static void gfxReset()
	{
		bg_manager.reset();
		spr_manager.reset();
		gfxobj_manager.reset();
	}
	
	// Install a new EventHandler
	public static void installEventHandler(AppEventHandler eventHandler)
	{
		surface.installEventHandler(eventHandler);
	}
	
	// Remove any previously installed EventHandler
	public static void removeEventHandler()
	{
		surface.removeEventHandler();
	}	
	
	/**
	 * Runs the task once after timeOut milliseconds on the one shared Timer thread, so a slow task
	 * delays every other task.
	 */
	public static void addTimerTask(TimerTask task, int timeOut){
		timer.schedule(task,timeOut);
	}
	
	public static void addTimerTaskFixedRate(TimerTask task, int delay, int period){
		timer.scheduleAtFixedRate(task, delay, period);
	}

	public static AppMainThread getMainThread() { return mainThread; }
	public static void setMainThread(AppMainThread thread) { mainThread = thread; }
}
