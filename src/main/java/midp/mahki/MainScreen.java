/*
 * Shows the five-entry main menu and blocks until an entry is chosen, then returns its index
 * (ResultPlay to ResultAbout) to the caller. The constructor loads the background and selector
 * images and creates five text labels that depend on MahkiMidlet.curLang. Key handlers move a
 * selection index between 0 and ResultLast - 1, and updatePick moves the selector and marks the
 * background dirty. execute loops, redrawing whenever the background is dirty, until select or the
 * exit command clears the volatile _active flag.
 */
package midp.mahki;

import com.Jalvolia.AppMidlet;
import com.Jalvolia.AppProcess;
import com.Jalvolia.BGObject;
import com.Jalvolia.Sprite;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;

public class MainScreen extends AppProcess
{
	/**
	 * Result values double as indexes into _row, so they must stay 0 to 4 in the same order as the
	 * row table, and ResultLast must equal the number of entries.
	 */
	public static final int ResultPlay = 0;
	public static final int ResultHowToPlay = 1;
	public static final int ResultOptions = 2;
	public static final int ResultHiScore = 3;
	public static final int ResultAbout = 4;
	public static final int ResultLast = 5;

	/**
	 * Each row Y is one pixel below the Y of the matching label set in the constructor; for
	 * example, OptionsY 21 pairs with the label at 20. The labels sit at x 15, to the right of the
	 * selector at ColumnX.
	 */
	public static final int ColumnX = 2;
	public static final int PlayY = 1;
	public static final int HowToPlayY = 11;
	public static final int OptionsY = 21;
	public static final int HiScoreY = 32;
	public static final int AboutY = 43;

	public MainScreen()
	{
		_thread = (MahkiThread)getParentThread();

		_bg = AppMidlet.bg_manager.createImageBGObject("/main_screen.png", true);
		_bg.setAlwaysDirty(false);

		_selector = new Sprite(
				AppMidlet.gfxobj_manager.createImageGFXObject("/select.png", true));
		_selector.setVisible(true);
		
		// menu labels by language
		if(MahkiMidlet.curLang==0){
		startSprite = AppMidlet.spr_manager.createTextSprite("Start",Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_BOLD,Font.SIZE_SMALL));
		htpSprite   = AppMidlet.spr_manager.createTextSprite("How to Play",Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_BOLD,Font.SIZE_SMALL));
		optSprite   = AppMidlet.spr_manager.createTextSprite("Options",Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_BOLD,Font.SIZE_SMALL));
		hiSprite    = AppMidlet.spr_manager.createTextSprite("High Scores",Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_BOLD,Font.SIZE_SMALL));
		abSprite    = AppMidlet.spr_manager.createTextSprite("About Mahki",Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_BOLD,Font.SIZE_SMALL));
		}
		else if(MahkiMidlet.curLang==7){
		startSprite = AppMidlet.spr_manager.createTextSprite("Comenzar",Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_BOLD,Font.SIZE_SMALL));
		htpSprite   = AppMidlet.spr_manager.createTextSprite("Como Jugar",Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_BOLD,Font.SIZE_SMALL));
		optSprite   = AppMidlet.spr_manager.createTextSprite("Opciones",Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_BOLD,Font.SIZE_SMALL));
		hiSprite    = AppMidlet.spr_manager.createTextSprite("Puntuaciones",Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_BOLD,Font.SIZE_SMALL));
		abSprite    = AppMidlet.spr_manager.createTextSprite("Sobre Mahki",Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_BOLD,Font.SIZE_SMALL));
        }
        else if(MahkiMidlet.curLang==8){
		startSprite = AppMidlet.spr_manager.createTextSprite("D\u00E9but",Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_BOLD,Font.SIZE_SMALL));
		htpSprite   = AppMidlet.spr_manager.createTextSprite("Comment jouer",Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_BOLD,Font.SIZE_SMALL));
		optSprite   = AppMidlet.spr_manager.createTextSprite("Options",Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_BOLD,Font.SIZE_SMALL));
		hiSprite    = AppMidlet.spr_manager.createTextSprite("Meilleurs scores",Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_BOLD,Font.SIZE_SMALL));
		abSprite    = AppMidlet.spr_manager.createTextSprite("\u00C0 Propos de Mahki",Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_BOLD,Font.SIZE_SMALL));
        }
        else if(MahkiMidlet.curLang==9){
		startSprite = AppMidlet.spr_manager.createTextSprite("Start",Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_BOLD,Font.SIZE_SMALL));
		htpSprite   = AppMidlet.spr_manager.createTextSprite("Spielanleitung",Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_BOLD,Font.SIZE_SMALL));
		optSprite   = AppMidlet.spr_manager.createTextSprite("Optionen",Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_BOLD,Font.SIZE_SMALL));
		hiSprite    = AppMidlet.spr_manager.createTextSprite("High Scores",Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_BOLD,Font.SIZE_SMALL));
		abSprite    = AppMidlet.spr_manager.createTextSprite("Info",Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_BOLD,Font.SIZE_SMALL));
        }
        else {
		startSprite = AppMidlet.spr_manager.createTextSprite("Inizio",Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_BOLD,Font.SIZE_SMALL));
		htpSprite   = AppMidlet.spr_manager.createTextSprite("Come si gioca",Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_BOLD,Font.SIZE_SMALL));
		optSprite   = AppMidlet.spr_manager.createTextSprite("Opzioni",Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_BOLD,Font.SIZE_SMALL));
		hiSprite    = AppMidlet.spr_manager.createTextSprite("Migliori punteggi",Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_BOLD,Font.SIZE_SMALL));
		abSprite    = AppMidlet.spr_manager.createTextSprite("Info su Makhi",Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_BOLD,Font.SIZE_SMALL));
		}
		startSprite.setVisible(true);
		startSprite.setX(15);
		startSprite.setY(0);
		startSprite.setRGB(0xFF,0xFF,0xFF);
		
		htpSprite.setVisible(true);
		htpSprite.setX(15);
		htpSprite.setY(10);
		htpSprite.setRGB(0xFF,0xFF,0xFF);
		
		optSprite.setVisible(true);
		optSprite.setX(15);
		optSprite.setY(20);
		optSprite.setRGB(0xFF,0xFF,0xFF);
		
		hiSprite.setVisible(true);
		hiSprite.setX(15);
		hiSprite.setY(31);
		hiSprite.setRGB(0xFF,0xFF,0xFF);
		
		abSprite.setVisible(true);
		abSprite.setX(15);
		abSprite.setY(42);
		abSprite.setRGB(0xFF,0xFF,0xFF);
		
		AppMidlet.spr_manager.addSprite(startSprite);
		AppMidlet.spr_manager.addSprite(htpSprite);
		AppMidlet.spr_manager.addSprite(optSprite);
		AppMidlet.spr_manager.addSprite(hiSprite);
		AppMidlet.spr_manager.addSprite(abSprite);
		
		AppMidlet.spr_manager.addSprite(_selector);

		// -1 never equals a valid pick, so the first updatePick always places the selector and
		// marks the background dirty.
		_last_pick = -1;

		updatePick();
	}

	private void updatePick()
	{
		// Skips work when the selection has not changed. For example, UP on the first entry leaves
		// _pick at 0 and causes no redraw.
		if (_last_pick != _pick)
		{
			_selector.setX(ColumnX);
			_selector.setY(_row[_pick]);
			_last_pick = _pick;
			_bg.setDirty(true);
		}
	}

	/**
	 * Execution.  Runs until done.
	 *
	 * @param data1 this parameter is not used.
	 *
	 * @return the picked menu entry (ResultPlay .. ResultAbout)
	 */
	protected int execute(Object data1)
	{
		// Installs both commands: _commands[0] selects, and the other exits the application (see
		// commandAction).
		setCommandList(_commands, 2);
	
		AppMidlet.installEventHandler(this);

		// updatePick will draw the right pick
		updatePick();
		// Busy loop that ends only when select or the exit command clears _active from the event
		// handlers. _active is volatile so this loop sees that write.
		while (_active)
		{
			_thread.pauseCheck();
			if (_bg.isDirty())
			{
  				AppMidlet.surface.frameStart();
				AppMidlet.surface.drawSprite(_selector);
				AppMidlet.surface.drawSprite(startSprite);
				AppMidlet.surface.drawSprite(htpSprite);
				AppMidlet.surface.drawSprite(optSprite);
				AppMidlet.surface.drawSprite(hiSprite);
				AppMidlet.surface.drawSprite(abSprite);
				AppMidlet.surface.frameEnd();
				AppMidlet.surface.draw();
			}
		}
		// This is the pick that was current when _active was cleared, including when the exit
		// command was used.
		return _pick;
	}

	/**
	 * Destruction of the thread.
	 */
	public void destructor()
	{
		// surface is null-checked before clearing, but handler removal and gfxReset always run.
		// Clearing _thread also makes any later exit command do nothing.
		if (AppMidlet.surface != null)
			AppMidlet.surface.frameClear();
		AppMidlet.removeEventHandler();
		AppMidlet.gfxReset();
		_thread = null;
	}

	/* Actions for the MainScreen.
	 */

	public void nextPick()
	{
		_pick += 1;
		// Clamps at the last entry instead of wrapping: DOWN from About (4) stays at 4.
		if (_pick >= ResultLast) _pick = ResultLast - 1;
		updatePick();
	}

	public void prevPick()
	{
		_pick -= 1;
		// Clamps at the first entry: UP from Start (0) stays at 0.
		if (_pick < 0) _pick = 0;
		updatePick();
	}

	public void select()
	{
		// Only ends the execute loop; the chosen index is already in _pick.
		_active = false;
	}

	/* Key handling for the main menu.
	 */

	public void keyPressed(int code)
	{
		// Codes pass through convertKeyCode first. Keys 1, 3 and 5 all confirm the current entry,
		// and other keys are ignored.
		switch(convertKeyCode(code))
		{
		case Canvas.UP:
			prevPick();
			break;
		case Canvas.DOWN:
			nextPick();
			break;
		case Canvas.KEY_NUM1:
		case Canvas.KEY_NUM3:
		case Canvas.KEY_NUM5:
			select();
			break;
		default:
			break;
		}
	}

	/**
	 * Command action.
	 *
	 * @param c  the command
	 *
	 * @param d the displayable object
	 */
	public void commandAction(Command c, Displayable d)
	{
		// Held under _lock and ignored once _active is false, so a second command after a
		// selection or exit does nothing.
		synchronized(_lock)
		{
			if (_active == true)
			{
				if (c == _commands[0])
				{
					select();
				}
				else
				{
					// any other command exits the application
					if (_thread != null)
					{
						// Exit asks the midlet to destroy the app and then ends the menu loop.
						MahkiMidlet midlet = (MahkiMidlet) _thread.getMidlet();
						midlet.destroyApp(false);
						_active = false;
					}

				}
			}
		}
	}

	/* Handle pauseApp() and startApp() by forcing a redraw.
	 */
	public void pauseApp()
	{
		// Marking the background dirty makes the execute loop redraw the menu on its next pass;
		// startApp does the same.
		if (_bg != null)
		{
			_bg.setDirty(true);
		}
	}

	public void startApp()
	{
		if (_bg != null)
		{
			_bg.setDirty(true);
		}
	}

	/* Declarations and definitions...
	 */

	private volatile boolean    _active = true;
	private MahkiThread         _thread;

	private BGObject            _bg;
	private Sprite              _selector;
	private Sprite              uparrow,downarrow;
	private int[]               _row = {PlayY, HowToPlayY, OptionsY, HiScoreY, AboutY};
	private int                 _pick = 0;
	private int                 _last_pick;
	private Sprite              startSprite,htpSprite,optSprite,hiSprite,abSprite;
	/**
	 * Both are BACK commands, told apart by reference in commandAction, with priorities 1 and 2.
	 */
	private Command[]           _commands = {
			new Command(MahkiMidlet.S_SELECT, Command.BACK, 1),
			new Command(MahkiMidlet.S_EXIT, Command.BACK, 2)};
}
