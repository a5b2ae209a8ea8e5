/*
 * A timer task that, when it runs, sets the given PNGScreen's _done flag to true.
 */
package midp.mahki;

import java.util.TimerTask;

class DoneTask extends TimerTask
{
    private PNGScreen parent = null;

     public DoneTask(PNGScreen parent)
     {
         this.parent = parent;
     }

     public final void run()
     {
         parent._done = true;
     }
}
