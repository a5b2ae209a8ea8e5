/*
 * One cell of the block grid, owning a sprite whose image comes from a static per-type table of
 * normal and selected frames, and moving through a small state machine. select and unselect swap
 * between the normal and selected images, and disappear starts the spark frames that update steps
 * through until it hides the sprite. move followed by repeated update slides the sprite toward
 * another block; once the state is StateFinishedMoving, doneMoving puts the sprite back, hides it
 * and passes its type to the destination. setImageGFXObjects must run before init, since init
 * indexes the static table.
 */
package midp.mahki;

import com.Jalvolia.AppMidlet;
import com.Jalvolia.ImageGFXObject;
import com.Jalvolia.Sprite;

// class representing each block in the grid

public class MahkiBlock
{

    /**
     * Matches the four neighbour bits below; the link search loops this many times over its
     * direction tables.
     */
    public static final int MaxNeighbors = 4;

    // Neighbor bits
    public static final int NeighborN = 0x1;
    public static final int NeighborE = 0x2;
    public static final int NeighborS = 0x4;
    public static final int NeighborW = 0x8;

    // Possible states for a given block
    public static final int StateOff = 0;
    public static final int StateAlmostOff = 1;
    public static final int StateNormal = 2;
    public static final int StateSelected = 3;
    public static final int StateMoving = 4;
    public static final int StateFinishedMoving = 5;
    public static final int StateDisappearing = 6;

    // Spark animation information
    public static final int SparkAnimRate = 4;
    /**
     * With SparkAnimRate 4, a block shows spark frame 0 for four updates and frame 1 for four
     * more, then hides on the eighth update after disappear.
     */
    public static final int SparkMaxFrames = 2; 

    public static final int MoveRate = 0; 

    public int _type = 0;
    public int _state = StateNormal;
    public int _neighbors;

    /**
     * Set by the link search so each block is visited at most once per search; cleared by
     * MahkiLinkInfo.clear.
     */
    private boolean _searched;
    private int _frame;
    private int _timer;
    /**
     * Position given to init; doneMoving restores the sprite here, so after a slide the sprite
     * returns to its own cell.
     */
    private int _orig_x;
    private int _orig_y;

    /**
     * Target of a move; it receives this block's type in doneMoving and the reference is then
     * dropped.
     */
    MahkiBlock _dest_block;
    private int _dest_x;
    private int _dest_y;
    private int _delta_x;
    private int _delta_y;

    /**
     * Shared by all blocks as pixels per step while moving; each constructor call resets it to 1,
     * so setMultiplier only holds if called after the blocks are created.
     */
    private static int _multiplier;

    /**
     * Indexed [type][0] for the normal image and [type][1] for the selected image.
     */
    private static ImageGFXObject _gfx_objects[][];

    /**
     * Loaded during class initialisation, so AppMidlet.gfxobj_manager must exist before MahkiBlock
     * is first used.
     */
    private static ImageGFXObject _spark_gfx_objects[] = {
        AppMidlet.gfxobj_manager.createImageGFXObject("/spark0.png",true),
        AppMidlet.gfxobj_manager.createImageGFXObject("/spark1.png",true),
        AppMidlet.gfxobj_manager.createImageGFXObject("/spark2.png",true),
        AppMidlet.gfxobj_manager.createImageGFXObject("/spark3.png",true),
        AppMidlet.gfxobj_manager.createImageGFXObject("/spark4.png",true),
        AppMidlet.gfxobj_manager.createImageGFXObject("/spark5.png",true) };
        
    private Sprite _sprite;

    public MahkiBlock()
    {
        _multiplier = 1;
    }
    
    public static void setImageGFXObjects( ImageGFXObject gfx_objects[][] )
    {
        _gfx_objects = gfx_objects;
    }

    /**
     * The sprite is created only on the first init; later inits reuse it and just change its
     * image.
     */
    public void init( int type, int x, int y )
    {
        _type = type;
        _state = StateNormal;
        if (_sprite == null)
            _sprite = AppMidlet.spr_manager.createSprite( _gfx_objects[_type][0] );
        else
            _sprite.setGFXObject( _gfx_objects[_type][0] );
        _dest_x = _orig_x = x;
        _dest_y = _orig_y = y;
        _sprite._x = x;
        _sprite._y = y;
        _sprite.setVisible(true);
    }

    public static void setMultiplier( int mult )
    {
        _multiplier = mult;
    }

    public boolean hasBeenSearched()
    {
        return( _searched );
    }

    public void setSearched( boolean searched )
    {
        _searched = searched;
    }

    public int getX()
    {
        return( _sprite._x );
    }

    public int getY()
    {
        return( _sprite._y );
    }

    public Sprite getSprite()
    {
        return( _sprite );
    }

    public int getTileType()
    {
        return( _type );
    }

    /**
     * Only a normal block can become selected, so moving, disappearing or off blocks keep their
     * current image.
     */
    public void select()
    {
        if (_state == StateNormal)
        {
            _state = StateSelected;
            _sprite.setGFXObject( _gfx_objects[_type][1] );
        }
    }

    /**
     * Resets the block to normal and visible whatever its previous state; doneMoving uses this to
     * hand a type to the destination block.
     */
    public void replace( int type )
    {
        _type = type;
        _state = StateNormal;
        _sprite.setGFXObject( _gfx_objects[_type][0] );
        _sprite.setVisible(true);
    }

    public void unselect()
    {
        if (_state == StateSelected)
        {
            _state = StateNormal;
            _sprite.setGFXObject( _gfx_objects[_type][0] );
        }
    }

    /**
     * Forces the disappearing state from any state; update then advances the spark frames.
     */
    public void disappear()
    {
        _state = StateDisappearing;
        _timer = SparkAnimRate;
        _frame = 0;
        _sprite.setGFXObject( _spark_gfx_objects[_frame] );
    }

    /**
     * Must follow move, because it dereferences _dest_block. The destination takes this block's
     * type and becomes normal, while this block goes back, hidden, to its origin and turns off.
     */
    public void doneMoving()
    {
        _sprite._x = _orig_x;
        _sprite._y = _orig_y;
        _sprite.setVisible(false);
        _dest_block.replace( _type );
        _dest_block = null;
        _state = StateOff;
    }

    public void off()
    {
        _state = StateOff;
    }

    public void move( MahkiBlock dest )
    {
        _dest_block = dest;
        _dest_x = dest._sprite._x;
        _dest_y = dest._sprite._y;
        // Step one pixel per cycle (scaled by the multiplier) along each axis that differs
        if (_dest_x != _orig_x)
            _delta_x = 1;
        else
            _delta_x = 0;
        if (_dest_y != _orig_y)
            _delta_y = 1;
        else
            _delta_y = 0;
        // With the timer at 0, the first update decrements it to -1 and clamps it back to 0. The
        // sprite therefore steps on every update.
        _timer = 0;
        _state = StateMoving;
    }

    // Note: If return true, will be in dirty rect list, otherwise not (generally
    // only happens for non moving objects).
    public boolean update()
    {
        // Starts true, so blocks in states other than moving or disappearing are always reported
        // dirty.
        boolean set_dirty = true;
        int x, y;
        switch (_state)
        {
        case StateDisappearing:
            _timer--;
            if (_timer <= 0)
            {
                _timer = SparkAnimRate;
                _frame++;
                if (_frame < SparkMaxFrames)
                {
                    _sprite.setGFXObject( _spark_gfx_objects[_frame] );
                }
                else
                {
                    _state = StateAlmostOff;
                    _sprite.setVisible(false);
                    set_dirty = false;
                }
            }
            break;

        case StateMoving:
            _timer--;
            if (_timer <= 0)
            {
                _timer = 0;
                x = _sprite._x;
                y = _sprite._y;
                // Steps happen only while a coordinate is below its destination. Example: origin x
                // 0, destination 9, multiplier 1 gives x values 1 to 9 over nine updates. Arrival
                // needs each distance to be a multiple of the multiplier, so that the equality
                // test below can match.
                if (x < _dest_x)
                {
                    x += _delta_x * _multiplier;
                    _sprite._x = x;
                }
                if (y < _dest_y)
                {
                    y += _delta_y * _multiplier;
                    _sprite._y = y;
                }
                // On the arrival update, false takes the block off the dirty list.
                if (x == _dest_x && y == _dest_y)
                {
                    _state = StateFinishedMoving;
                    set_dirty = false;
                }
            }
            break;
        }
        return( set_dirty );
    }

}
