/*
 * MIDlet entry point. The constructor creates the shared context, registers it globally and loads
 * the saved block-count and auto-hilite options. On its first call, startApp picks soft-key labels
 * from the device locale, prepares the text screens, then creates the game thread, shows the
 * drawing surface and starts the thread. Later calls restore the screen saved by pauseApp and
 * force a full redraw. destroyApp passes the flag to the thread, stops it and tells the host the
 * MIDlet is finished.
 */
package midp.mahki;

import com.Jalvolia.AppMidlet;
import com.Jalvolia.ImageGFXObject;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

public class MahkiMidlet extends AppMidlet {

	// localized soft key labels
	public final static int LANGUAGE_SET = 3;
	/**
	 * 0 for the default English labels, 7 to 10 for Spanish, French, German and Italian; it is -1
	 * only while startApp is choosing.
	 */
	public static int curLang = 0;
	public static String S_DONE, S_NEXT, S_QUIT, S_PAUSE,
		S_RESUME, S_SELECT, S_EXIT, S_BACK;
	public static String _locale;

	// The maximum number of characters to be allowed in a high score name
	public final static int HIGH_SCORE_MAX_NAME_LENGTH = 6;

	private boolean startUp = true;

	public MahkiMidlet() {
		m_music = new MusicScreen();

		_mahki_context = new MahkiAppContext();
		AppMidlet.setGlobalContext(_mahki_context);

		// These defaults are replaced straight away by the values read from the options file.
		_mahki_context.opt_num_blocks = 0;
		_mahki_context.opt_autohilite = 1;

		OptionsFile ofile = new OptionsFile(OptionsFilename, _mahki_context);
		ofile.readFile();
		_mahki_context.opt_num_blocks = ofile.getOptions(0);
		_mahki_context.opt_autohilite = ofile.getOptions(1);
	}

	private Displayable suspendedDisplayable = null;
	private MahkiThread _mahki;
	private MahkiAppContext _mahki_context;

	public void startApp() {
		if (startUp) {
			// get static language strings
			try {
				_locale = System.getProperty("microedition.locale");
				// A missing locale property becomes the empty string, which matches no prefix and
				// falls through to the English labels.
				String locale = (_locale != null) ? _locale : "";
				curLang = -1;
				
				// Only the language prefix is checked, so any regional variant of a language gets
				// the same labels.
				if (locale.startsWith("es")) {
					curLang = 7;
					S_DONE   = "ACEPT";
					S_NEXT   = "SIG";
					S_QUIT   = "SALIR";
					S_PAUSE  = "PAUSA";
					S_RESUME = "CONT";
					S_SELECT = "SELEC";
					S_EXIT   = "SALIR";
					S_BACK   = "ATR\u00C1S";
				}

				else if (locale.startsWith("fr")) {
					curLang = 8;
					S_DONE   = "OK";
					S_NEXT   = "SUIV.";
					S_QUIT   = "QUIT.";
					S_PAUSE  = "PAUSE";
					S_RESUME = "REPR.";
					S_SELECT = "SELEC";
					S_EXIT   = "QUIT.";
					S_BACK    = "PR\u00C9C.";
				}
				
				else if (locale.startsWith("de")) {
					curLang = 9;
					S_DONE   = "OK";
					S_NEXT   = "WEIT.";
					S_QUIT   = "ENDE";
					S_PAUSE  = "PAUSE";
					S_RESUME = "WEIT.";
					S_SELECT = "AUSW.";
					S_EXIT   = "ENDE";
					S_BACK   = "ENDE";
				}

				else if (locale.startsWith("it")) {
					curLang = 10;
					S_DONE   = "FINE";
					S_NEXT   = "SUCC";
					S_QUIT   = "CHIUDI";
					S_PAUSE  = "PAUSA";
					S_RESUME = "RITORNA";
					S_SELECT = "SCEGLI";
					S_EXIT   = "ESCI";
					S_BACK   = "DIETRO";
				}

				if (curLang == -1) {
					// default language
					curLang = 0;
					S_DONE="DONE";
					S_NEXT="NEXT";
					S_QUIT="QUIT";
					S_PAUSE="PAUSE";
					S_RESUME="RESUME";
					S_SELECT="SELECT";
					S_EXIT="EXIT";
					S_BACK="BACK";
				}
			}

			catch (Exception e) {
				System.err.println(e);
			}
			// Cleared before the thread starts, so a startApp after a pause takes the resume
			// branch.
			startUp = false;
			TextScreen.init(true);
			TextScreen.init(false);
			// The main thread starts here, once the host has started the MIDlet: the emulator
			// finds the suite's resources only from then on
			_mahki = new MahkiThread( this );
			AppMidlet.setMainThread(_mahki);
			Display.getDisplay(this).setCurrent( AppMidlet.surface );
			_mahki.startApp();

		} else if (suspendedDisplayable != null) {
			Display.getDisplay(this).setCurrent(suspendedDisplayable);
			_mahki.startApp();
			// Force a full redraw of the restored screen
			Graphics g = AppMidlet.surface.buffer.getGraphics();
			AppMidlet.bg_manager.draw( g );
			AppMidlet.spr_manager.draw( g );
			AppMidlet.surface.repaint();
			AppMidlet.surface.serviceRepaints();
			suspendedDisplayable = null;
		}
	}

	// Pause the thread
	public void pauseApp() {
		// Saves the screen showing at pause time so startApp can put it back.
		suspendedDisplayable = Display.getDisplay(this).getCurrent();
		_mahki.pauseApp();
	}

	// Kill the thread
	public void destroyApp(boolean unconditional) {
		_mahki.destroyApp(unconditional);
		_mahki.stop();
		notifyDestroyed();
	}

	public static final String OptionsFilename = "options";

	/**
	 * Ten slots that stay null until initializeTileImages fills them.
	 */
	public static ImageGFXObject[] _tile_gfxobjs = {
		null, null, null, null, null, null, null, null, null, null
	};

	public static void initializeTileImages() {
		_tile_gfxobjs[0] = new ImageGFXObject( "/ts0_00.png", true );
		_tile_gfxobjs[1] = new ImageGFXObject( "/ts0_10.png", true );
		_tile_gfxobjs[2] = new ImageGFXObject( "/ts0_20.png", true );
		_tile_gfxobjs[3] = new ImageGFXObject( "/ts0_30.png", true );
		_tile_gfxobjs[4] = new ImageGFXObject( "/ts0_40.png", true );
		_tile_gfxobjs[5] = new ImageGFXObject( "/ts0_01.png", true );
		_tile_gfxobjs[6] = new ImageGFXObject( "/ts0_11.png", true );
		_tile_gfxobjs[7] = new ImageGFXObject( "/ts0_21.png", true );
		_tile_gfxobjs[8] = new ImageGFXObject( "/ts0_31.png", true );
		_tile_gfxobjs[9] = new ImageGFXObject( "/ts0_41.png", true );
	}

	public static MusicScreen m_music;
}
