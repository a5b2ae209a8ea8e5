/*
 * Drives the whole application as a loop of child screens, run one at a time on this thread: a
 * splash image once, then the main menu, then whichever screen the menu result picks, and back to
 * the menu. Each screen method records the screen that is up in _state and sets it back to OTHER
 * afterwards. Fixed layout values are written into the shared MahkiAppContext before the
 * background clip is set from them. A single MahkiTimer is kept and reused across games.
 */
package midp.mahki;

import com.Jalvolia.AppMainThread;
import com.Jalvolia.AppMidlet;

import javax.microedition.lcdui.Display;

/**
 * High level global game management.
 */
public class MahkiThread extends AppMainThread
{
	public MahkiThread(AppMidlet midlet)
	{
		setMidlet(midlet);
		MahkiAppContext context = (MahkiAppContext)AppMidlet.getGlobalContext();
    // readConfig must run before the clip rectangle is set, because setClipRect reads the
    // screen_width and screen_height that setConfigValue has just written (96 by 67).
    this.readConfig();
    AppMidlet.bg_manager.setClip(true);
    AppMidlet.bg_manager.setClipRect(0, 0, context.screen_width, context.screen_height);
		_state = OTHER;
	}

	protected void readConfig()
	{
		MahkiAppContext context = (MahkiAppContext)AppMidlet.getGlobalContext();

		setConfigValue(context);
	}

	/**
	 * Writes fixed values for one screen layout into the context. readConfig calls it, and because
	 * it is protected a subclass can override it to supply other sizes.
	 */
	protected void setConfigValue(MahkiAppContext context)
	{
    context.max_backgrounds = 1;
    context.width_in_blocks = 9;
    context.height_in_blocks = 5;
    context.ul_grid_x = 0;
    context.ul_grid_y = 13;
    context.screen_width = 96;
    context.screen_height = 67;
    context.percent_done = 8;
	}

	public void run()
	{
		// note that the sub processes are still on this thread...

		int last_main = 0;
		int score;
		boolean first = true;
		try
		{
			while(true)
			{
				// The loop only ends here or when a screen throws, since the catch below sits
				// outside the loop.
				if (!isAlive())
				{
					break;
				}
				if (first)
				{
					pngScreen();
					first = false;
				}
	
				last_main = mainMenu(last_main);
	
				switch(last_main)
				{
				// Play and any menu result not listed below both start a game.
				case MainScreen.ResultPlay:
				default:
					score = mahki();
					// A negative game result skips the high score file lookup entirely; only a
					// score of 0 or more that the file ranks is passed to the table.
					if ((score >= 0) && (isScoreAHiScore(score)))
						hiScore(score);
					break;
				case MainScreen.ResultHowToPlay:
					instructionScreen(false);
					break;
				case MainScreen.ResultOptions:
					optionMenu();
					break;
				case MainScreen.ResultHiScore:
					// Opened from the menu, the table gets -1 instead of a score, a value the play
					// branch never passes.
					hiScore(-1);
					break;
				case MainScreen.ResultAbout:
					instructionScreen(true);
					break;
				}
			}
		}
		catch(Exception e)
		{
		}
	}

	public int pngScreen()
	{
		PNGScreen png_screen = new PNGScreen();
		int result = executeProcess(png_screen, null); // Wait here until the child process is complete.
		return result;
	}

	public int mainMenu(int last)
	{
		MainScreen main_screen = new MainScreen();
		_state = MAINMENU;
		int result = executeProcess(main_screen, new Integer(last)); // Wait here until the child process is complete.
		_state = OTHER;
		return result;
	}

	public int optionMenu()
	{
		OptionScreen option_screen = new OptionScreen();
		_state = OPTIONS;
		int result = executeProcess(option_screen, null); // Wait here until the child process is complete.
		_state = OTHER;
		return result;
	}

	public int instructionScreen(boolean about)
	{
		if (about)
		{
			_state = ABOUT;
		}
		else
		{
			_state = HOWTO;
		}
		TextScreen text_screen = new TextScreen(Display.getDisplay(getMidlet()), about);
		int result = executeProcess(text_screen, null); // Wait here until the child process is complete.
		_state = OTHER;
		return result;
	}

	public int hiScore(int score)
	{
		_state = HIGHSCORE;
		HiScoreScreen hiscore = new HiScoreScreen();
		int result = executeProcess(hiscore, new Integer(score)); // Wait here until the child process is complete.
		_state = OTHER;
		return result;
	}

	public int mahki()
	{
		// The timer is created once and reused for every game. Its constructor registers it on a
		// fixed-rate schedule, so a new one per game would add another running task.
		if (_timer == null)
		{
			_timer = new MahkiTimer();
		}

		Mahki mahki = new Mahki();
		mahki.setTimer(_timer);
		_state = OTHER;
		int result = executeProcess(mahki, null); // Wait here until the child process is complete.
		// The finished game is dropped and a collection is requested before control returns to the
		// menu.
		mahki = null;
		System.gc();
		return result;
	}

	public boolean isScoreAHiScore(int score)
	{
		// Reads the stored table on every check, passing the default names and scores to readFile.
		// The file object is not kept.
		HiscoreFile file = new HiscoreFile(HiScoreDisplay.HIGH_SCORE_FILENAME, HiScoreDisplay.NUM_HIGH_SCORES);
		file.readFile(HiScoreDisplay.DEFAULT_HIGH_SCORE_NAMES, HiScoreDisplay.DEFAULT_HIGH_SCORE_SCORES);
		return file.isHiScore(score);
	}

	public void startApp()
	{
		super.startApp();
	}

	private boolean _active = true;
	private MahkiTimer _timer;

	/**
	 * Holds one of the constants below while the matching screen runs; mahki() leaves it at OTHER
	 * during play.
	 */
	private int _state;
	private static final int OTHER = 0;
	private static final int MAINMENU = 1;
	private static final int HIGHSCORE = 2;
	private static final int HOWTO = 3;
	private static final int ABOUT = 4;
	private static final int OPTIONS = 5;

	private static final int ConfigMaxBackgrounds = 0;
	private static final int ConfigWidthInBlocks = 1;
	private static final int ConfigHeightInBlocks = 2;
	private static final int ConfigUpperLeftGridX = 3;
	private static final int ConfigUpperLeftGridY = 4;
	private static final int ConfigScreenWidth = 5;
	private static final int ConfigScreenHeight = 6;
	private static final int ConfigPercentDone = 7;
	private static final int ConfigLast = 8;
}
