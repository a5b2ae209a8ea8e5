package midp.mahki;

import static org.junit.Assert.fail;

import com.Jalvolia.AppMainThread;
import com.Jalvolia.AppMidlet;
import com.Jalvolia.AppProcess;

import java.lang.reflect.Method;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import org.microemu.MIDletBridge;
import org.microemu.MIDletEntry;
import org.microemu.app.Headless;
import org.microemu.app.launcher.Launcher;

/**
 * The phone the tests hold: MahkiMidlet in MicroEmulator's Headless host, with memory record
 * stores that last as long as this JVM. Keys and soft keys go in as the handset sends them.
 */
class Phone
{
    private static boolean _started;

    static Displayable current()
    {
        return( Display.getDisplay( MIDletBridge.getCurrentMIDlet() ).getCurrent() );
    }

    static AppProcess process()
    {
        return( AppMidlet.getMainThread().getCurrentProcess() );
    }

    static Mahki game()
    {
        return( (Mahki)process() );
    }

    static MahkiAppContext context()
    {
        return( (MahkiAppContext)AppMidlet.getGlobalContext() );
    }

    static void waitFor( String what, BooleanSupplier condition )
    {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean())
        {
            if (System.currentTimeMillis() > end)
                fail( "waited in vain for " + what );
            sleep( 20 );
        }
    }

    static void sleep( int ms )
    {
        try
        {
            Thread.sleep( ms );
        }
        catch (InterruptedException e) { }
    }

    static boolean launcherShown()
    {
        return( _started && current() instanceof List && "Launcher".equals( current().getTitle() ) );
    }

    // Starts the MIDlet: the first time in the host, later from the host's launcher once the last
    // run's main thread has ended, as it shares this JVM's statics
    static void launch() throws Exception
    {
        if (_started)
        {
            AppMainThread old = AppMidlet.getMainThread();
            waitFor( "the last main thread to end", () -> !old.thread.isAlive() );
            command( "Start" );
            return;
        }
        _started = true;
        Headless.main( new String[] { "--rms", "memory", "--appclassloader", "system", MahkiMidlet.class.getName() } );
        Launcher.addMIDletEntry( new MIDletEntry( "Mahki", MahkiMidlet.class ) );
    }

    // The main menu, starting the MIDlet or leaving a game where needed
    static MainScreen menu() throws Exception
    {
        if (!_started || launcherShown())
            launch();
        if (process() instanceof Mahki)
            command( MahkiMidlet.S_QUIT );
        waitFor( "the main menu", () -> process() instanceof MainScreen && current() == AppMidlet.surface
            && softKey( MahkiMidlet.S_EXIT ) != null );
        return( (MainScreen)process() );
    }

    // EXIT from the menu, then Start from the launcher: the record stores stay
    static void restart() throws Exception
    {
        if (_started)
        {
            menu();
            command( MahkiMidlet.S_EXIT );
            waitFor( "the launcher", Phone::launcherShown );
        }
        launch();
    }

    static Mahki startGame() throws Exception
    {
        menu();
        command( MahkiMidlet.S_SELECT );
        waitFor( "a board", () -> process() instanceof Mahki && !game()._timer.isDone() );
        return( game() );
    }

    // A key as the handset sends it: a game action (Canvas.UP ...) or a key code (Canvas.KEY_NUM5 ...)
    static void key( int code )
    {
        if (code < Canvas.KEY_NUM0 && code != Canvas.KEY_STAR)
            code = AppMidlet.surface.getKeyCode( code );
        AppMidlet.surface.keyPressed( code );
    }

    static void keys( int code, int times )
    {
        for (int i=0; i < times; i++)
            key( code );
    }

    // The command of that label on the current screen, once the screen passes it on to a listener
    static Command softKey( String label )
    {
        try
        {
            Displayable d = current();
            for (Object c : (Vector)call( d, "getCommands" ))
                if (label.equals( ((Command)c).getLabel() ) && call( d, "getCommandListener" ) != null)
                    return( (Command)c );
        }
        catch (Exception e)
        {
            throw new RuntimeException( e );
        }
        return( null );
    }

    private static Object call( Displayable d, String name ) throws Exception
    {
        Method method = Displayable.class.getDeclaredMethod( name );
        method.setAccessible( true );
        return( method.invoke( d ) );
    }

    // A soft key pressed: the command of that label on the current screen
    static void command( String label ) throws Exception
    {
        waitFor( "the soft key " + label, () -> softKey( label ) != null );
        Displayable d = current();
        ((CommandListener)call( d, "getCommandListener" )).commandAction( softKey( label ), d );
    }

    // The colour of one pixel of the surface's off-screen buffer
    static int pixel( int x, int y )
    {
        int[] argb = new int[1];
        AppMidlet.surface.buffer.getRGB( argb, 0, 1, x, y, 1, 1 );
        return( argb[0] & 0xFFFFFF );
    }
}
