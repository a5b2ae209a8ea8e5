package midp.mahki;

import com.Jalvolia.AppMidlet;
import com.Jalvolia.AppProcess;
import com.Jalvolia.ImageGFXObject;
import com.Jalvolia.Sprite;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;

// the game itself: one board after another, until a board ends short of done

public class Mahki extends AppProcess
{
    // Game states
    public static final int StatePlay = 0;
    public static final int StateClearing = 1;
    public static final int StateMoving = 2;
    public static final int StatePopup = 3;

    public static final int FrameDelay = 50;
    public static final int PopupFrames = 64;
    public static final int BoardMinutes = 2;
    public static final int PerfectScore = 100000;
    public static final int PopupX = 1;
    public static final int PopupY = 1;

    // Neighbor directions, as MahkiLinkInfo walks them: N, E, S, W
    public int _neighbor_dir[] = { MahkiBlock.NeighborN, MahkiBlock.NeighborE, MahkiBlock.NeighborS, MahkiBlock.NeighborW };
    public int _neighbor_x_delta[] = { 0, 1, 0, -1 };
    public int _neighbor_y_delta[] = { -1, 0, 1, 0 };
    public int _from_dir[] = { MahkiBlock.NeighborS, MahkiBlock.NeighborW, MahkiBlock.NeighborN, MahkiBlock.NeighborE };

    public MahkiBlock _block_grid[][];

    private MahkiThread _thread;
    private MahkiAppContext _context;
    private MahkiHUD _hud;
    private MahkiLinkInfo _link_info;
    private Random _random = new Random();
    MahkiTimer _timer;

    int _state;
    private int _width;
    private int _height;
    private int _tiles_left;
    private int _cursor_x;
    private int _cursor_y;
    private Sprite _cursor;
    private Vector _rockets = new Vector();
    private boolean _has_jumble;
    private boolean _paused;

    private Sprite _popup;
    private ClearedGFXObject _cleared;
    private int _popup_timer;
    private boolean _next_board;
    private int _result = -1;

    private Font _font = Font.getFont( Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL );

    private Command _pause_command = new Command( MahkiMidlet.S_PAUSE, Command.BACK, 1 );
    private Command _resume_command = new Command( MahkiMidlet.S_RESUME, Command.BACK, 1 );
    private Command[] _commands = { _pause_command, new Command( MahkiMidlet.S_QUIT, Command.BACK, 2 ) };

    public Mahki()
    {
        _thread = (MahkiThread)getParentThread();
        _context = (MahkiAppContext)AppMidlet.getGlobalContext();
        _width = _context.width_in_blocks;
        _height = _context.height_in_blocks;

        // Tile images, loaded once: [kind][0] as dealt, [kind][1] selected
        if (MahkiMidlet._tile_gfxobjs[0] == null)
            MahkiMidlet.initializeTileImages();
        ImageGFXObject gfx_objects[][] = new ImageGFXObject[MahkiAppContext.MaxBlocksPerTileset][2];
        for (int i=0; i < MahkiAppContext.MaxBlocksPerTileset; i++)
        {
            gfx_objects[i][0] = MahkiMidlet._tile_gfxobjs[i];
            gfx_objects[i][1] = MahkiMidlet._tile_gfxobjs[i + MahkiAppContext.MaxBlocksPerTileset];
        }
        MahkiBlock.setImageGFXObjects( gfx_objects );

        _block_grid = new MahkiBlock[_width][_height];
        for (int x=0; x < _width; x++)
            for (int y=0; y < _height; y++)
                _block_grid[x][y] = new MahkiBlock();

        _link_info = new MahkiLinkInfo( this );
        _hud = new MahkiHUD( this );

        _cursor = AppMidlet.spr_manager.createSprite( new MahkiSelectorGFXObject( MahkiAppContext.BlockW, MahkiAppContext.BlockH ) );
        _cursor.setVisible(true);

        // Rockets fly inside the grid and score at its top
        Rocket.setMahki( this );
        Rocket.setMinX( _context.ul_grid_x );
        Rocket.setMinY( _context.ul_grid_y );
        Rocket.setMaxY( _context.ul_grid_y + _height * MahkiAppContext.BlockH );
    }

    public void setTimer( MahkiTimer timer )
    {
        _timer = timer;
        _timer.setGame( this );
    }

    public int getWidth()
    {
        return( _width );
    }

    public int getHeight()
    {
        return( _height );
    }

    /**
     * Execution.  Runs until the game is over, quit or the midlet destroyed.
     *
     * @return the final score, or -1 when no high score is to be asked for
     */
    protected int execute( Object data )
    {
        setCommandList( _commands, 2 );
        AppMidlet.installEventHandler( this );

        synchronized (_lock)
        {
            _context.score = 0;
            _hud.updateScoreGFX( _context.score );
            newBoard();
        }

        while (_active)
        {
            // if we have been paused, stall here!
            _thread.pauseCheck();
            if (!_thread.isAlive())
                return( -1 );

            synchronized (_lock)
            {
                if (!_paused)
                    update();
                drawFrame();
            }

            try
            {
                Thread.sleep( FrameDelay );
            }
            catch (InterruptedException e) { }
        }
        return( _result );
    }

    public void destructor()
    {
        _timer.stop();
        AppMidlet.removeEventHandler();
        AppMidlet.surface.frameClear();
        AppMidlet.gfxReset();
        _thread = null;
    }

    private void newBoard()
    {
        int kinds = _context.num_blocks[_context.opt_num_blocks];

        _link_info.clear();
        for (int x=0; x < _width; x++)
            for (int y=0; y < _height; y++)
                _block_grid[x][y].init( random( kinds ),
                    _context.ul_grid_x + x * MahkiAppContext.BlockW, _context.ul_grid_y + y * MahkiAppContext.BlockH );

        _hud.reset();
        _has_jumble = true;
        _hud.setJumble( true );
        _timer.reset( BoardMinutes, 0 );
        _timer.start();
        updateTimerGFX();
        boardChanged();
    }

    private int random( int n )
    {
        return( (_random.nextInt() >>> 1) % n );
    }

    // The tiles have settled: count them, find each one's neighbors and show the group under the cursor
    void boardChanged()
    {
        _tiles_left = 0;
        for (int x=0; x < _width; x++)
        {
            for (int y=0; y < _height; y++)
            {
                MahkiBlock block = _block_grid[x][y];
                block._neighbors = 0;
                if (block._state == MahkiBlock.StateOff)
                    continue;
                _tiles_left++;
                for (int i=0; i < MahkiBlock.MaxNeighbors; i++)
                {
                    int nx = x + _neighbor_x_delta[i];
                    int ny = y + _neighbor_y_delta[i];
                    if (nx >= 0 && nx < _width && ny >= 0 && ny < _height
                        && _block_grid[nx][ny]._state != MahkiBlock.StateOff
                        && _block_grid[nx][ny]._type == block._type)
                        block._neighbors |= _neighbor_dir[i];
                }
            }
        }
        if (isDone())
            _hud.setBonus( true );
        _state = StatePlay;
        hilite();
    }

    // A board is done once no more than percent_done per cent of its tiles are left
    private boolean isDone()
    {
        return( _tiles_left * 100 <= _context.percent_done * _width * _height );
    }

    private boolean hasGroup()
    {
        for (int x=0; x < _width; x++)
            for (int y=0; y < _height; y++)
                if (_block_grid[x][y]._neighbors != 0)
                    return( true );
        return( false );
    }

    // With Auto Link the group under the cursor is always shown, without it nothing is until selected
    private void hilite()
    {
        if (_context.opt_autohilite == 1)
            _hud.updateLinkGFX( _link_info.findAllLinks( _cursor_x, _cursor_y ) );
        else
        {
            _link_info.clear();
            _hud.updateLinkGFX( 0 );
        }
    }

    private void moveCursor( int dx, int dy )
    {
        int x = _cursor_x + dx;
        int y = _cursor_y + dy;

        if (x < 0 || x >= _width || y < 0 || y >= _height)
            return;
        _cursor_x = x;
        _cursor_y = y;
        hilite();
    }

    // Clears the group shown, or shows the group under the cursor when none is
    private void select()
    {
        int links = _link_info.getNumberOfLinks();

        if (links == 0)
        {
            _hud.updateLinkGFX( _link_info.findAllLinks( _cursor_x, _cursor_y ) );
            return;
        }

        Rocket rocket = new Rocket();
        rocket.init( _context.ul_grid_x + (_link_info.getMaxBoundsULX() * 2 + _link_info.getMaxBoundsWidth()) * MahkiAppContext.BlockW / 2 - rocket.getWidth() / 2,
            _context.ul_grid_y + _link_info.getMaxBoundsULY() * MahkiAppContext.BlockH, links * links * 10 );
        Sprite sprite = new Sprite( rocket );
        sprite.setVisible(true);
        _rockets.addElement( sprite );

        MahkiBlock list[] = _link_info.getLinksList();
        for (int i=0; i < _link_info.getNumLinksList(); i++)
            list[i].disappear();
        _link_info.clear();
        _hud.updateLinkGFX( 0 );

        MahkiMidlet.m_music.trySound( 1 );
        _state = StateClearing;
    }

    // Shuffles the kinds of the tiles still on among them, once a board
    private void jumble()
    {
        if (!_has_jumble)
            return;

        MahkiBlock on[] = new MahkiBlock[_width * _height];
        int n = 0;

        _link_info.clear();
        for (int x=0; x < _width; x++)
            for (int y=0; y < _height; y++)
                if (_block_grid[x][y]._state != MahkiBlock.StateOff)
                    on[n++] = _block_grid[x][y];
        for (int i = n - 1; i > 0; i--)
        {
            int j = random( i + 1 );
            int type = on[i]._type;
            on[i].replace( on[j]._type );
            on[j].replace( type );
        }

        _has_jumble = false;
        _hud.setJumble( false );
        MahkiMidlet.m_music.trySound( 3 );
        boardChanged();
    }

    // The tiles left fall down their columns, and whole empty columns close up toward the right
    private void settle()
    {
        boolean moving = false;
        int dest_x = _width - 1;

        for (int x = _width - 1; x >= 0; x--)
        {
            int dest_y = _height - 1;
            for (int y = _height - 1; y >= 0; y--)
            {
                MahkiBlock block = _block_grid[x][y];
                if (block._state == MahkiBlock.StateOff)
                    continue;
                if (x != dest_x || y != dest_y)
                {
                    block.move( _block_grid[dest_x][dest_y] );
                    moving = true;
                }
                dest_y--;
            }
            // a column with tiles left takes the next place from the right
            if (dest_y < _height - 1)
                dest_x--;
        }

        if (moving)
        {
            MahkiMidlet.m_music.trySound( 4 );
            _state = StateMoving;
        }
        else
            boardChanged();
    }

    // Every moving block has arrived: from the bottom-right corner back, so that a block's own
    // doneMoving runs before another block's replace lands on it
    private void doneMoving()
    {
        for (int x = _width - 1; x >= 0; x--)
            for (int y = _height - 1; y >= 0; y--)
                if (_block_grid[x][y]._state == MahkiBlock.StateFinishedMoving)
                    _block_grid[x][y].doneMoving();
        boardChanged();
    }

    // One frame of every block's animation; true while any block is still in the given state
    private boolean updateBlocks( int state )
    {
        boolean busy = false;

        for (int x=0; x < _width; x++)
        {
            for (int y=0; y < _height; y++)
            {
                MahkiBlock block = _block_grid[x][y];
                block.update();
                if (block._state == MahkiBlock.StateAlmostOff)
                    block.off();
                if (block._state == state)
                    busy = true;
            }
        }
        return( busy );
    }

    private void update()
    {
        // Rockets fly in every state, each one scoring as it reaches the top of the grid
        for (int i = _rockets.size() - 1; i >= 0; i--)
        {
            if (!((Rocket)((Sprite)_rockets.elementAt(i)).getGFXObject()).update())
            {
                _rockets.removeElementAt(i);
                MahkiMidlet.m_music.trySound( 2 );
            }
        }

        switch (_state)
        {
        case StateClearing:
            if (!updateBlocks( MahkiBlock.StateDisappearing ))
                settle();
            break;
        case StateMoving:
            if (!updateBlocks( MahkiBlock.StateMoving ))
                doneMoving();
            break;
        case StatePopup:
            updatePopup();
            break;
        default:
            // The board ends when time runs out, all tiles are cleared, or no group is left and the
            // jumble is spent; its last rockets land first, so that their points count
            if (_rockets.size() == 0 && (_timer.isDone() || _tiles_left == 0 || (!_has_jumble && !hasGroup())))
                endBoard();
            break;
        }
    }

    private void endBoard()
    {
        int total = _width * _height;

        _timer.stop();
        _link_info.clear();
        _next_board = isDone();
        if (_tiles_left == 0)
        {
            addScore( PerfectScore );
            _cleared = new ClearedGFXObject( this, _timer.getMinutes(), _timer.getSeconds(), _font );
            _popup = new Sprite( _cleared );
        }
        else
            _popup = new Sprite( new ResultsGFXObject( !_next_board, String.valueOf( _context.score ), (total - _tiles_left) * 100 / total, _font ) );
        _popup.setX( PopupX );
        _popup.setY( PopupY );
        _popup.setVisible(true);
        _popup_timer = PopupFrames;
        _state = StatePopup;
    }

    // A done board goes on to a new one once the popup has gone, any other ends the game
    private void updatePopup()
    {
        if (_cleared != null)
        {
            _cleared.update();
            _cleared.cashout();
        }
        if (--_popup_timer >= 0)
            return;

        _popup = null;
        _cleared = null;
        if (_next_board)
            newBoard();
        else
        {
            _result = _context.score;
            _active = false;
        }
    }

    private void drawFrame()
    {
        // The surface keeps the last frame's pixels, so each frame is cleared and the HUD drawn again
        AppMidlet.surface.clearScreen();
        _hud._hud_dirty = true;

        AppMidlet.surface.frameStart();
        for (int x=0; x < _width; x++)
            for (int y=0; y < _height; y++)
                AppMidlet.surface.drawSprite( _block_grid[x][y].getSprite() );
        _cursor.setX( _context.ul_grid_x + _cursor_x * MahkiAppContext.BlockW );
        _cursor.setY( _context.ul_grid_y + _cursor_y * MahkiAppContext.BlockH );
        AppMidlet.surface.drawSprite( _cursor );
        for (int i=0; i < _rockets.size(); i++)
            AppMidlet.surface.drawSprite( (Sprite)_rockets.elementAt(i) );
        _hud.update();
        if (_popup != null)
            AppMidlet.surface.drawSprite( _popup );
        AppMidlet.surface.frameEnd();
        AppMidlet.surface.draw();
    }

    public void updateTimerGFX()
    {
        _hud.updateTimerGFX( _timer.getMinutes(), _timer.getSeconds() );
    }

    public void addScore( int score )
    {
        _context.score += score;
        _hud.updateScoreGFX( _context.score );
    }

    public void keyPressed( int code )
    {
        synchronized (_lock)
        {
            code = convertKeyCode( code );
            boolean select_key = (code == Canvas.FIRE || code == Canvas.KEY_NUM1 || code == Canvas.KEY_NUM3 || code == Canvas.KEY_NUM5);

            if (_paused)
                return;
            if (_state == StatePopup)
            {
                // the select key closes the popup at once, counting what it still had to count
                while (select_key && _popup != null)
                    updatePopup();
            }
            else if (_state == StatePlay && !_timer.isDone())
            {
                if (select_key)
                    select();
                else if (code == Canvas.KEY_STAR)
                    jumble();
                else if (code == Canvas.UP || code == Canvas.KEY_NUM2)
                    moveCursor( 0, -1 );
                else if (code == Canvas.DOWN || code == Canvas.KEY_NUM8)
                    moveCursor( 0, 1 );
                else if (code == Canvas.LEFT || code == Canvas.KEY_NUM4)
                    moveCursor( -1, 0 );
                else if (code == Canvas.RIGHT || code == Canvas.KEY_NUM6)
                    moveCursor( 1, 0 );
            }
        }
    }

    public void commandAction( Command c, Displayable d )
    {
        synchronized (_lock)
        {
            if (c == _commands[1])
            {
                // QUIT ends the game at once, and asks for no high score
                _result = -1;
                _active = false;
                return;
            }

            // PAUSE stops the clock and play, RESUME starts them again
            _paused = !_paused;
            if (_paused)
                _timer.pause();
            else
                _timer.unpause();
            AppMidlet.removeEventHandler();
            _commands[0] = _paused ? _resume_command : _pause_command;
            AppMidlet.installEventHandler( this );
        }
    }

    /* The host's pause and resume suspend the clock; the next frame draws the whole screen again.
     */
    public void pauseApp()
    {
        _timer.suspend();
    }

    public void startApp()
    {
        _timer.resume();
    }
}
