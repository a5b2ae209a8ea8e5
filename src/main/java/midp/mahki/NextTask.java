/*
 * Timer task that sets the given PNGScreen's _next flag when it fires.
 */
package midp.mahki;

import java.util.TimerTask;

class NextTask extends TimerTask {
	public NextTask(PNGScreen s) {
		parent = s;
	}

	public final void run() {
		parent._next = true;
	}

	private PNGScreen parent;
}
