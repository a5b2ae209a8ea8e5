/*
 * Runs the options menu, a list of three rows (tile set 4 or 5, auto link, sound), each flipping
 * between two values held in the shared MahkiAppContext. The constructor picks label text and
 * value positions from the language code, creates and registers all sprites, shows the value
 * sprites that match the context, and keeps a copy of the starting values. execute then redraws
 * the selector, labels and current value sprites while _active is set. keyPressed moves the
 * selected row or flips its value and marks the background dirty so the next pass repaints. The
 * labelled back command saves the options through OptionsFile and ends the loop.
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

/**
 * This class draws the 'Options' screen and handles key
 * events.
 */
public class OptionScreen extends AppProcess
{
    /**
     * Row indices shared by _pick, _row, updateSubpick and subpick; OptionLast is the row count,
     * so _pick stays within 0..2.
     */
    public static final int OptionTilesetOption = 0;
    public static final int OptionAutoHilite = 1;
    public static final int OptionSound = 2;
    public static final int OptionLast       = 3;

    /**
     * Fixed coordinates: the selector column and the selector Y of each row, which _row lists in
     * the same order.
     */
    public static final int ColumnX =                0;
    public static final int TileOptionY =            2;
    public static final int AutoHiliteY =            15;
    public static final int SoundY =                 28;

    /**
     * Positions of the value sprites. They are static and not final because the constructor
     * overwrites them for the current language code before using them, so the values persist
     * between screen instances.
     */
    public static int FourFiveX =                74;
    public static int FourFiveY =                1; 
    public static int OffOnX =                   74;
    public static int OffOnY =                   14;
    public static int FL_OffOnX =                74;
    public static int FL_OffOnY =                27;
    public static int S_OffOnX =                 74;
    public static int S_OffOnY =                 40;
    
    private MahkiThread _thread;
    private MahkiAppContext _context;
    private OptionsFile _ofile;

    private BGObject _bg;

    /**
     * setCommandList is given a count of 2, so both commands are listed. commandAction acts only
     * on a command whose label is not empty, so only the S_BACK one saves and leaves.
     */
    private Command[] _commands =
    {
        new Command(MahkiMidlet.S_BACK,Command.BACK, 2),
        new Command("" ,Command.BACK, 1)
    };

    private Sprite _selector;

    private Sprite tileSprite;
    private Sprite offonSprite;
    private Sprite lightSprite;
    private Sprite soundSprite;
    /**
     * Element 0 stands for a context value of 0 and element 1 for 1. execute indexes these arrays
     * with the context value itself, so each option must hold 0 or 1. The constructor replaces
     * these sprites for language codes other than 0.
     */
    private Sprite _off_on[] = 
    { 
        AppMidlet.spr_manager.createTextSprite("Off", 
            Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL)),
        AppMidlet.spr_manager.createTextSprite("On", 
            Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL))
    };
    private Sprite _four_five[] = 
    { 
        AppMidlet.spr_manager.createTextSprite("4", 
            Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL)),
        AppMidlet.spr_manager.createTextSprite("5", 
            Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL))
    };
    /**
     * This pair is positioned and registered like the others, but nothing in this class sets its
     * visibility or draws it.
     */
    private Sprite _fl_off_on[] = 
    { 
        AppMidlet.spr_manager.createTextSprite("Off", 
            Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL)),
        AppMidlet.spr_manager.createTextSprite("On", 
            Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL))
    };
    private Sprite _s_off_on[] = 
    { 
        AppMidlet.spr_manager.createTextSprite("Off", 
            Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL)),
        AppMidlet.spr_manager.createTextSprite("On", 
            Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL))
    };

    /**
     * Selector Y for each row index, so _row[_pick] puts the selector beside the chosen row.
     */
    private int[] _row = new int[]{TileOptionY, AutoHiliteY, SoundY};
    /**
     * _last_pick starts at -1 in the constructor so that the first updatePick always moves the
     * selector.
     */
    private int _pick, _last_pick, _block_width;

    /**
     * Starting option values, indexed by the Option* constants and taken at the end of the
     * constructor.
     */
    private int []_orig_options;

    /**
     * All sprites are built and registered here, before execute runs. The order matters: positions
     * are chosen first, then text, then placement, then visibility is synced with the context, and
     * only then is the option copy taken.
     */
    public OptionScreen()
    {
        // Language codes 6 and 9 and all other codes choose different value columns (65, 74, 79).
        // Code 6 leaves FourFiveX and FourFiveY at their current static values, and every branch
        // sets S_OffOnY to 27, replacing its initial value of 40.
        if(MahkiMidlet.curLang == 6)
        {
            OffOnX = 65;
            OffOnY =                   14;
            FL_OffOnX =                65;
            FL_OffOnY =                27;
            S_OffOnX =                 65;
            S_OffOnY =                 27;                         
        }
        else if(MahkiMidlet.curLang == 9)
        {
            OffOnX =                   74;
            OffOnY =                   14;
            FL_OffOnX =                74;
            FL_OffOnY =                27;
            S_OffOnX =                 74;
            S_OffOnY =                 27; 
            FourFiveX =                74;
            FourFiveY =                1;                         
        }
        else
        {
            OffOnX =                   79;
            OffOnY =                   14;
            FL_OffOnX =                79;
            FL_OffOnY =                27;
            S_OffOnX =                 79;
            S_OffOnY =                 27; 
            FourFiveX =                79;
            FourFiveY =                1;                 
        }
        // The casts throw ClassCastException if the parent thread or the global context is not the
        // Mahki type.
        _thread = (MahkiThread)getParentThread();
        _context = (MahkiAppContext)AppMidlet.getGlobalContext();

        // The background starts out not always-dirty; execute switches it to always-dirty once the
        // screen is running.
        _bg = AppMidlet.bg_manager.createImageBGObject("/main_screen.png",true);
        _bg.setAlwaysDirty(false);

        _selector = new Sprite(
                    AppMidlet.gfxobj_manager.createImageGFXObject(
                                            "/select.png",true));


        // Each language code gets its own label text. Code 0 keeps the Off/On value sprites from
        // the field initializers, while the block after this replaces them for every other code.
        if(MahkiMidlet.curLang == 0)
        {
        tileSprite = AppMidlet.spr_manager.createTextSprite("Tile Option", 
            Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));

        offonSprite = AppMidlet.spr_manager.createTextSprite("Auto Link", 
            Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));
            
        lightSprite = AppMidlet.spr_manager.createTextSprite("Fun Lights", 
            Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));    
            
        soundSprite = AppMidlet.spr_manager.createTextSprite("Sound", 
            Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));            
        }
        else if(MahkiMidlet.curLang == 7)
        {
        tileSprite = AppMidlet.spr_manager.createTextSprite("Opcion Ficha", 
            Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));

        offonSprite = AppMidlet.spr_manager.createTextSprite("Auto-Enlace", 
            Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));
            
        lightSprite = AppMidlet.spr_manager.createTextSprite("Fun Lights", 
            Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));    
            
        soundSprite = AppMidlet.spr_manager.createTextSprite("Sonidos", 
            Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));            
        
            
        }
        else if(MahkiMidlet.curLang == 8)
        {
        tileSprite = AppMidlet.spr_manager.createTextSprite("Opt. Carreaux", 
            Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));

        offonSprite = AppMidlet.spr_manager.createTextSprite("Lien auto", 
            Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));
            
        lightSprite = AppMidlet.spr_manager.createTextSprite("Fun Lights", 
            Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));    
            
        soundSprite = AppMidlet.spr_manager.createTextSprite("Sons", 
            Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));            
        }
        else if(MahkiMidlet.curLang == 9)
        {
        tileSprite = AppMidlet.spr_manager.createTextSprite("Spielsteine", 
            Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));

        offonSprite = AppMidlet.spr_manager.createTextSprite("Auto-Link", 
            Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));
            
        lightSprite = AppMidlet.spr_manager.createTextSprite("Fun Lights", 
            Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));    
            
        soundSprite = AppMidlet.spr_manager.createTextSprite("Sound", 
            Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));    
        }
        else
        {
        tileSprite = AppMidlet.spr_manager.createTextSprite("Mattonelle", 
            Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));

        offonSprite = AppMidlet.spr_manager.createTextSprite("Auto-Conn.", 
            Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));
            
        lightSprite = AppMidlet.spr_manager.createTextSprite("Fun Lights", 
            Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));    
            
        soundSprite = AppMidlet.spr_manager.createTextSprite("Suoni", 
            Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));    
        }
        // For codes other than 0, all three two-state pairs are rebuilt with that language's
        // words. Unlike the initializers, both states here use the bold font.
        if(MahkiMidlet.curLang != 0)
        {
            if(MahkiMidlet.curLang == 7)
            {
                _off_on[1] = AppMidlet.spr_manager.createTextSprite("Si", 
                    Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));
                
                _off_on[0] = AppMidlet.spr_manager.createTextSprite("No", 
                    Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));
                    
                _s_off_on[1] = AppMidlet.spr_manager.createTextSprite("Si", 
                    Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));
                
                _s_off_on[0] = AppMidlet.spr_manager.createTextSprite("No", 
                    Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));   
                        
                _fl_off_on[1] = AppMidlet.spr_manager.createTextSprite("Si", 
                    Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));
                
                _fl_off_on[0] = AppMidlet.spr_manager.createTextSprite("No", 
                    Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));                 
            }
            else if(MahkiMidlet.curLang == 8)
            {
                _off_on[0] = AppMidlet.spr_manager.createTextSprite("Non", 
                    Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));
                
                _off_on[1] = AppMidlet.spr_manager.createTextSprite("Oui", 
                    Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));
                    
                _s_off_on[0] = AppMidlet.spr_manager.createTextSprite("Non", 
                    Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));
                
                _s_off_on[1] = AppMidlet.spr_manager.createTextSprite("Oui", 
                    Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));    
                    
                _fl_off_on[0] = AppMidlet.spr_manager.createTextSprite("Non", 
                    Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));
                
                _fl_off_on[1] = AppMidlet.spr_manager.createTextSprite("Oui", 
                    Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));                                 
            }
            else if(MahkiMidlet.curLang == 9)
            {
                _off_on[0] = AppMidlet.spr_manager.createTextSprite("Nein", 
                    Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));
                
                _off_on[1] = AppMidlet.spr_manager.createTextSprite("Ja", 
                    Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));
                
                
                _s_off_on[0] = AppMidlet.spr_manager.createTextSprite("Nein", 
                    Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));
                
                _s_off_on[1] = AppMidlet.spr_manager.createTextSprite("Ja", 
                    Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));    
                     
                _fl_off_on[0] = AppMidlet.spr_manager.createTextSprite("Nein", 
                    Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));
                
                _fl_off_on[1] = AppMidlet.spr_manager.createTextSprite("Ja", 
                    Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));                                   
            }
            else
            {
                _off_on[0] = AppMidlet.spr_manager.createTextSprite("No", 
                    Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));
                
                _off_on[1] = AppMidlet.spr_manager.createTextSprite("Si", 
                    Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));
                    
                _s_off_on[0] = AppMidlet.spr_manager.createTextSprite("No", 
                    Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));
                    
                _s_off_on[1] = AppMidlet.spr_manager.createTextSprite("Si", 
                    Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));    
                      
                _fl_off_on[0] = AppMidlet.spr_manager.createTextSprite("No", 
                    Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));
                
                _fl_off_on[1] = AppMidlet.spr_manager.createTextSprite("Si", 
                    Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));                        
            }
        }
        
        // Labels sit at x=10 on y 1, 14 and 27, one pixel above the selector rows 2, 15 and 28.
        // lightSprite is registered below but given no position here.
        tileSprite.setVisible(true);
        tileSprite.setX(10);
        tileSprite.setY(1);
        tileSprite.setRGB(200, 190, 255);
        
        offonSprite.setVisible(true);
        offonSprite.setX(10);
        offonSprite.setY(14);
        offonSprite.setRGB(200, 190, 255);
    
        soundSprite.setVisible(true);
        soundSprite.setX(10);
        soundSprite.setY(27);
        soundSprite.setRGB(200, 190, 255);

        _selector.setVisible(true);
        AppMidlet.spr_manager.addSprite(_selector);
        
        AppMidlet.spr_manager.addSprite(tileSprite);
        AppMidlet.spr_manager.addSprite(offonSprite);
        AppMidlet.spr_manager.addSprite(soundSprite);
        AppMidlet.spr_manager.addSprite(lightSprite);

        // Both states of a setting share one position. Which one is seen depends on the visibility
        // set by updateSubpick and on the index execute draws with.
        _off_on[0].setX(OffOnX);
        _off_on[0].setY(OffOnY);
        _off_on[1].setX(OffOnX);
        _off_on[1].setY(OffOnY);
        
        _off_on[0].setRGB(255,255,255);
        _off_on[1].setRGB(255,255,255);


        _fl_off_on[0].setX(FL_OffOnX);
        _fl_off_on[0].setY(FL_OffOnY);
        _fl_off_on[1].setX(FL_OffOnX);
        _fl_off_on[1].setY(FL_OffOnY);
        
        _fl_off_on[0].setRGB(255,255,255);
        _fl_off_on[1].setRGB(255,255,255);
     
        _s_off_on[0].setX(S_OffOnX);
        _s_off_on[0].setY(S_OffOnY);
        _s_off_on[1].setX(S_OffOnX);
        _s_off_on[1].setY(S_OffOnY);
        
        _s_off_on[0].setRGB(255,255,255);
        _s_off_on[1].setRGB(255,255,255);        
        
        AppMidlet.spr_manager.addSprite(_off_on[0]);
        AppMidlet.spr_manager.addSprite(_off_on[1]);
        AppMidlet.spr_manager.addSprite(_s_off_on[0]);
        AppMidlet.spr_manager.addSprite(_s_off_on[1]);
        AppMidlet.spr_manager.addSprite(_fl_off_on[0]);
        AppMidlet.spr_manager.addSprite(_fl_off_on[1]);

        
        _four_five[0].setX(FourFiveX);
        _four_five[0].setY(FourFiveY);
        _four_five[1].setX(FourFiveX);
        _four_five[1].setY(FourFiveY);
        
        _four_five[0].setRGB(255,255,255);
        _four_five[1].setRGB(255,255,255);
        
        AppMidlet.spr_manager.addSprite(_four_five[0]);
        AppMidlet.spr_manager.addSprite(_four_five[1]);
        
        // Start on the first row. Because _last_pick (-1) differs from _pick, updatePick below
        // places the selector on row 0.
        _pick = 0;
        _last_pick = -1;

        // Syncs value visibility with the context before the first frame. OptionLast matches no
        // case, so that call only marks the background dirty.
        updateSubpick(OptionTilesetOption); 
        updateSubpick(OptionAutoHilite);
        updateSubpick(OptionSound);
        updateSubpick(OptionLast);
 
        updatePick();
        // Sized by OptionLast (3), one slot for each row constant.
        _orig_options = new int[OptionLast];
        _orig_options[OptionTilesetOption] = _context.opt_num_blocks;
        _orig_options[OptionAutoHilite] = _context.opt_autohilite;
        _orig_options[OptionSound] = _context.opt_sound;
        _bg.setDirty(true);
    }

    /**
     * Moves the selector only when the row has changed since the last call, and marks the
     * background dirty so the execute loop repaints.
     */
    private void updatePick()
    {
        if(_last_pick != _pick)
        {
            _selector.setX(ColumnX);
            _selector.setY(_row[_pick]);
            _last_pick = _pick;
            _bg.setDirty(true);
        }
    }

    /**
     * A value of 0 shows element 0 and any nonzero value shows element 1. The background is marked
     * dirty even for a setting that matches no case.
     */
    private void updateSubpick(int setting)
    {
        switch(setting)
        {
        case OptionTilesetOption:
            if(_context.opt_num_blocks == 0)
            {
                _four_five[0].setVisible(true);
                _four_five[1].setVisible(false);
            }
            else
            {
                _four_five[0].setVisible(false);
                _four_five[1].setVisible(true);
            }
            break;
        case OptionAutoHilite:
            if(_context.opt_autohilite == 0)
            {
                _off_on[0].setVisible(true);
                _off_on[1].setVisible(false);
            }
            else
            {
                _off_on[0].setVisible(false);
                _off_on[1].setVisible(true);
            }
            break;
        case OptionSound:
            if(_context.opt_sound == 0)
            {
                _s_off_on[0].setVisible(true);
                _s_off_on[1].setVisible(false);
            }
            else
            {
                _s_off_on[0].setVisible(false);
                _s_off_on[1].setVisible(true);
            }
            break;
        default:
            break;
        }
        _bg.setDirty(true);
    }

    /**
     * Installs the commands and this screen as event handler, then loops until commandAction
     * clears _active, checking for pause first on each pass so a paused thread does not draw.
     */
    protected int execute(Object arg)
    {
        setCommandList(_commands,2);
        AppMidlet.installEventHandler(this);

        _bg.setAlwaysDirty(true);

        while(_active)
        {
            // if we have been paused, stall here!
            _thread.pauseCheck();

            if(_bg.isDirty())
            {
                // Value sprites are chosen by indexing with the context values, not by the
                // visibility set in updateSubpick. For example, opt_sound == 1 draws _s_off_on[1].
                // The frame is built between frameStart and frameEnd and then shown with draw.
                AppMidlet.surface.frameStart();
                AppMidlet.surface.drawSprite(_selector);
                AppMidlet.surface.drawSprite(_four_five[_context.opt_num_blocks]);
                AppMidlet.surface.drawSprite(_off_on[_context.opt_autohilite]);
                AppMidlet.surface.drawSprite(offonSprite);
                AppMidlet.surface.drawSprite(tileSprite);
                
                AppMidlet.surface.drawSprite(_s_off_on[_context.opt_sound]);
                AppMidlet.surface.drawSprite(soundSprite);
                AppMidlet.surface.drawSprite(lightSprite);

                AppMidlet.surface.frameEnd();
                AppMidlet.surface.draw();
            }
        }

        return 0;
    }

    /**
     * Clears the surface, removes the event handler, resets graphics, and drops references held by
     * this screen.
     */
    public void destructor()
    {
        AppMidlet.surface.frameClear();

        AppMidlet.removeEventHandler();
        AppMidlet.gfxReset();
        _thread = null;
        _ofile = null;
        _orig_options = null;
    }

    /**
     * Maps the raw key code to a game action. UP and DOWN move the row with wrap-around; LEFT and
     * RIGHT do the same thing, since each setting has exactly two states.
     */
    public void keyPressed(int code)
    {
        int normal = AppMidlet.surface.getGameAction(code);

        switch(normal)
        {
        case Canvas.UP: prevPick(); break;
        case Canvas.DOWN: nextPick(); break;

        case Canvas.LEFT:
        case Canvas.RIGHT: subpick(); break;
        default: break;
        }
    }

    /**
     * The OptionsFile is created only now, so it copies the context values current at save time.
     * The error string from writeFile is ignored, and the loop ends whether or not the write
     * succeeded.
     */
    public void commandAction(Command c, Displayable d)
    {
        if(!c.getLabel().equals(""))
        {
            _ofile = new OptionsFile(MahkiMidlet.OptionsFilename, _context);
            _ofile.writeFile();
            _active = false;
        }
    }

    /**
     * Wraps forward: with _pick at 2, incrementing gives 3, which is >= OptionLast, so _pick
     * becomes 0.
     */
    public void nextPick()
    {
        ++_pick;

        if(_pick >= OptionLast)
            _pick = 0;

        updatePick();
    }

    /**
     * Wraps backward: with _pick at 0, decrementing gives -1, so _pick becomes OptionLast-1, which
     * is 2.
     */
    public void prevPick()
    {
        --_pick;
        if(_pick < 0)
            _pick = OptionLast-1;

        updatePick();
    }

    /**
     * XOR with 1 flips 0 and 1. Any other value only has its low bit flipped, for example 2
     * becomes 3. A sound change is passed to the music player at once, with true meaning the value
     * is now 1.
     */
    public void subpick()
    {
        switch(_pick)
        {
        case OptionTilesetOption:
            _context.opt_num_blocks ^= 1;
            break;
        case OptionAutoHilite:
            _context.opt_autohilite ^= 1;
            break;
        case OptionSound:
            _context.opt_sound ^= 1;
            MahkiMidlet.m_music.adjustSoundStatus(_context.opt_sound == 1);
            break;
        default:
            break;
        }
        updateSubpick(_pick);
    }
}
