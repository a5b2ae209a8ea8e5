/*
 * Startup splash: draws a logo image, waits, then switches to the title image, and ends when _done
 * is set. execute sleeps 2000 ms, then schedules a NextTask after 1500 ms. It spins on the
 * volatile flags _next and _done, which are set outside that loop, for example _done by the OK
 * command. Each time _next is seen, it loads the title image, schedules a DoneTask after 3000 ms,
 * and clears the flag. The destructor cancels the timers.
 */
package midp.mahki;

import com.Jalvolia.AppMidlet;
import com.Jalvolia.AppProcess;
import com.Jalvolia.BGObject;

import java.util.Timer;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

/**
 * Displays the logo screen and then the title screen on game start
 */
public class PNGScreen extends AppProcess
{
    private MahkiThread _thread;
    private BGObject _bg;
    private Timer nextTimer;
    private Timer titleTimer;
    /**
     * volatile so that the polling loop in execute sees writes made on other threads.
     */
    public volatile boolean _next = false;
    public volatile boolean _done = false;
    private Command[] _command_ok =
    {
        new Command("OK", Command.BACK, 1)
    };

    public PNGScreen()
    {
        AppMidlet._showSoftKeys = true;
        _thread = (MahkiThread)getParentThread();
        _bg = AppMidlet.bg_manager.createImageBGObject("/midwaylogo.png",true);
        setCommandSet();
    }

    protected int execute(Object arg)
    {        
        AppMidlet.surface.frameClear();        
        AppMidlet.surface.draw();
        
        try
        {   
            Thread.sleep(2000);
        }
        catch(Exception e)
        {}
        titleTimer = new Timer();
        titleTimer.schedule(new NextTask(this), 1500);
        // The loop does not sleep between checks. Clearing _next makes the title switch and its
        // timer happen once for each time the flag is set.
        while(_done == false)
        {
            if(_next == true)
            {
                nextTimer = new Timer(); 
                nextTimer.schedule(new DoneTask(this), 3000);       
                _bg = AppMidlet.bg_manager.createImageBGObject("/title_screen.png",true);
                _bg.setDirty(true);
                _next = false;
                AppMidlet.surface.frameClear();
                AppMidlet.surface.draw();
            }
        }
        return 0;
    }

    public void setCommandSet()
    {
        AppMidlet.removeEventHandler();
        setCommandList(_command_ok,_command_ok.length);
        
        AppMidlet.installEventHandler(this);
        
    }

    public void commandAction(Command c, Displayable d)
    {
        _done = true;
    }

    /**
     * Cancels the timers so that their scheduled tasks do not run after the screen is torn down.
     * nextTimer exists only if _next was seen, hence the null check.
     */
    public void destructor()
    {
        AppMidlet.removeEventHandler();
        AppMidlet.surface.frameClear();
        AppMidlet.gfxReset();
        _thread = null;
        titleTimer.cancel();
        titleTimer = null;
        if(nextTimer != null)
            nextTimer.cancel();
    }
}
