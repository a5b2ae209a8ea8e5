/*
 * Base for the application's main loop thread. The constructor starts a thread that runs the
 * subclass's run(). The midlet lifecycle calls toggle _running and are passed on to the AppProcess
 * currently running through executeProcess. pauseCheck blocks its caller on pauseLock while
 * _running is false, until startApp notifies it. After stop clears enabled, isRunning and isAlive
 * report false and the pause and resume logic is skipped.
 */
package com.Jalvolia;

public abstract class AppMainThread implements Runnable {
	protected boolean _running = true;
	private boolean enabled = true;
	private AppMidlet midlet;
	private AppProcess currentProcess;
	public Thread thread;
	private Object pauseLock = new Object();	
	
	public AppMainThread()
	{
		// The thread starts inside the constructor, so run() may begin before a subclass
		// constructor has finished setting its own fields.
		thread = new Thread(this);
		thread.start();
	}
	
	protected void setMidlet(AppMidlet midlet) {
		this.midlet = midlet;
	}

	protected synchronized void halt()
	{
		if(enabled == true)
		{
			// With _running false, the next pauseCheck call blocks.
			_running = false;
			try {
				wait();
			} catch(Exception e) {	}
		}
	}

	protected synchronized void resume()
	{
		if(enabled == true)
		{
			notifyAll();
			_running = true;
		}
	}
	
	public void pauseCheck()
	{
		if(enabled == true)
		{
			synchronized(pauseLock)
			{
				if(_running == false)
				{
					try {
						pauseLock.wait();
					} catch(Exception e) { }
				}
			} 
		}
	}
	
	/**
	 * Once stop has been called this returns false whatever _running holds.
	 */
	public boolean isRunning() { if(enabled == true) return _running; else return enabled; }
	public boolean isAlive() { return thread.isAlive() && enabled; }
	public void stop() { enabled = false; }
	
	public AppMidlet getMidlet() { return midlet; }
	public AppProcess getCurrentProcess() { return currentProcess; }
	public void setCurrentProcess(AppProcess process) { currentProcess = process; }
	
	public int executeProcess(AppProcess process, Object initData)
	{
		int returnValue;
		
		currentProcess = process;
		// currentProcess is set only while the process runs, so lifecycle calls reach it; if
		// execute throws, the field is left set.
		returnValue = currentProcess.executeProcess(this, initData);
		currentProcess = null;
		
		return returnValue;
	}	
	
	public abstract void run();
	
	public void _startApp() { }
	public void _pauseApp() { }
	public void _destroyApp(boolean unconditional) { }	
	
	public void startApp() {
		if(enabled == true)
			_running = true;
		
		_startApp();
		
		if(currentProcess != null) {
			currentProcess.startApp();
		}
		
		// Wakes any thread blocked in pauseCheck, after _running has been set true above.
		synchronized(pauseLock)
		{
			try {
				pauseLock.notifyAll();
			} catch(Exception e) { }
		}		
	}
	
	public void pauseApp() {
		if(enabled == true)
			_running = false;
		
		_pauseApp();
		
		if(currentProcess != null) {
			currentProcess.pauseApp();
		}
	}
	
	public void destroyApp(boolean unconditional) {
		_destroyApp(unconditional);
		
		if(currentProcess != null) {
			currentProcess.destroyApp(unconditional);
		}
	}
}
