/*
 * An AppProcess runs the high-score screen on its parent MahkiThread. execute hands the score to a
 * HiScoreDisplay, which shows either the table or the name-entry form, and then waits until
 * _active is cleared. The DONE command on the table form clears it through setActive, and so does
 * commandAction when the display command set is installed. destructor then removes the event
 * handler and restores the drawing surface.
 */
package midp.mahki;

import com.Jalvolia.AppMidlet;
import com.Jalvolia.AppProcess;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

public class HiScoreScreen
	extends AppProcess
{
	public final static int CommandSetDisplay = 0;
	public final static int CommandSetEntry = 1;

	/*==========================================================================
		alias
	==========================================================================*/
	
	private final static int CommandNext = 0;

	/*==========================================================================
		variables
	==========================================================================*/

	private MahkiThread _thread;
	private HiScoreDisplay _hiscore;
	private int _command_set;
	/**
	 * Each command set holds one BACK-type command; setCommandSet installs one of them together
	 * with a form.
	 */
	private Command[] _display_commands =
	{
		new Command ( MahkiMidlet.S_NEXT, Command.BACK, 1 )
	};
	private Command[] _entry_commands =
	{
		new Command( MahkiMidlet.S_DONE, Command.BACK, 1 )
	};
	
	/*==========================================================================
		constructor
	==========================================================================*/

	public HiScoreScreen ()
	{
		// The process must be created on a MahkiThread, since the cast throws otherwise; the
		// Display comes from that thread's midlet.
		_thread = (MahkiThread) getParentThread();
		_hiscore = new HiScoreDisplay ( Display.getDisplay(_thread.getMidlet() ), this );
	}
	
	/*==========================================================================
	  AppProcess_Japp methods
	==========================================================================*/
	
	protected int execute ( Object data )
	{
		// a negative score only shows the table, otherwise a new entry is made
		int score = ( (Integer) data ).intValue();

		// Sets up the display under _lock, the lock that this class's commandAction also takes, so
		// that handler cannot run while the form is being chosen.
		synchronized ( _lock )
		{
			if ( score < 0 )
			{
				_hiscore.showHighScores();
			}
			else
			{
				_hiscore.enterHighScore ( score );
			}
		}
		
		// Polls until _active is false, calling pauseCheck on each pass; the process then returns
		// 0.
		while ( _active == true )
		{
			_thread.pauseCheck ();
		}
		
		return ( 0 );
	}

	public void destructor () 
	{
		AppMidlet.removeEventHandler ();
		AppMidlet.surface.frameClear();
		AppMidlet.gfxReset();
		AppMidlet.surface.restore();
		_hiscore = null;
	}
	
	////////////////////////////////////////

	public void setCommandSet ( int setnum, Form form )
	{
		// The handler is removed while the command list changes and installed again afterwards.
		AppMidlet.removeEventHandler();
		_command_set = setnum;
		setDisplayable ( form );
		
		if ( setnum == CommandSetDisplay )
		{
			setCommandList ( _display_commands, 1 );
		}
		else
		{
			setCommandList ( _entry_commands, 1 );
		}
		
		AppMidlet.installEventHandler ( this );		
	}
	
	/*==========================================================================
	  CommandListener methods
	==========================================================================*/
		
	public void commandAction ( Command cmd, Displayable source )
	{
		synchronized ( _lock )
		{
			// With the display set, any command ends the screen; with the entry set, any command
			// saves the typed name.
			if ( _command_set == CommandSetDisplay )
			{
				_active = false;
			}
			else
			{
				_hiscore.setHighScoreEntry();
			}
		}
	}
	
	/*==========================================================================
		methods
	==========================================================================*/
		
	public void setActive ( boolean isActive )
	{
		_active = isActive;
	}
}
