/*
 * Unit of work run on the main thread. executeProcess calls the subclass's execute, then
 * destructor, then asks for garbage collection and returns execute's result. As an AppEventHandler
 * it can also be installed to receive input, and AppMainThread passes lifecycle calls to it while
 * it runs.
 */
package com.Jalvolia;

public abstract class AppProcess extends AppEventHandler {
	private AppMainThread parentThread;
	protected volatile boolean _active = true;

	public AppProcess()
	{
		// The thread is read at construction, so AppMidlet.setMainThread must be called before any
		// process is created.
		parentThread = AppMidlet.getMainThread();
	}
	
	protected AppMainThread getParentThread() { return parentThread; }	
	
	// Execute the process with the given init data
	public int executeProcess(AppMainThread p, Object initData)
	{
		int returnValue;

		// The passed thread stands in when no thread was captured at construction.
		if(parentThread == null) {			
			parentThread = p;
		}
		
		returnValue = execute(initData);
		
		destructor();
		
		System.gc();
		
		return returnValue;
	}

	// Method that executes the process
	protected abstract int execute(Object initData);
	
	// Destructor method, called after execute returns
	public void destructor() { }	
	
	// Release any resources used by the process
	public void releaseResources() { }
	
	public void startApp() { }
	public void pauseApp() { }	
	public void destroyApp(boolean unconditional) { }
}
