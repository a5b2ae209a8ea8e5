/*
 * Finds the group of blocks reachable from one grid cell through each block's neighbour bits, then
 * selects them and records the group size and bounding box. findAllLinks clears the previous
 * result, seeds the bounds, runs the recursive findLinks and derives width and height. clear
 * undoes the searched flags and selections left by the last search. The block list is sized for
 * the whole grid, and only its first getNumLinksList entries are valid.
 */
package midp.mahki;

// class to search for, and represent, links in the grid

public class MahkiLinkInfo
{
    private Mahki _mahki;
    private MahkiBlock _links_list[];
    private int _num_links_list;
    private int _links;
    private int _max_bounds_ul_x;
    private int _max_bounds_ul_y;
    private int _max_bounds_lr_x;
    private int _max_bounds_lr_y;
    private int _max_bounds_w;
    private int _max_bounds_h;

    public MahkiLinkInfo( Mahki game )
    {
        _mahki = game;
        // One slot per grid cell. findLinks marks a block searched before adding it, so each block
        // enters at most once per search and the list cannot overflow.
        _links_list = new MahkiBlock[_mahki.getWidth() * _mahki.getHeight()];
        _num_links_list = 0;
        _links = 0;
        _max_bounds_ul_x = _max_bounds_ul_y = _max_bounds_lr_x = _max_bounds_lr_y = _max_bounds_w = _max_bounds_h = 0;
    }

    public void clear()
    {
        MahkiBlock block;
        // Walking only the recorded entries is enough, because these are exactly the blocks
        // findLinks marked and selected.
        for (int i=0; i < _num_links_list; i++)
        {
            block = _links_list[i];
            block.setSearched( false );
            block.unselect();
            _links_list[i] = null;
        }
        _num_links_list = 0;
        _links = 0;
        _max_bounds_ul_x = _max_bounds_ul_y = _max_bounds_lr_x = _max_bounds_lr_y = _max_bounds_w = _max_bounds_h = 0;
    }

    public int getNumberOfLinks()
    {
        return( _links );
    }

    public int getMaxBoundsULX()
    {
        return( _max_bounds_ul_x );
    }

    public int getMaxBoundsULY()
    {
        return( _max_bounds_ul_y );
    }

    public int getMaxBoundsWidth()
    {
        return( _max_bounds_w );
    }

    public int getMaxBoundsHeight()
    {
        return( _max_bounds_h );
    }

    public MahkiBlock[] getLinksList()
    {
        return( _links_list );
    }

    public int getNumLinksList()
    {
        return( _num_links_list );
    }

    public int findAllLinks( int x, int y )
    {
        int ret = 0;
        clear();

        // Bounds start inverted (upper-left at the grid size, lower-right at 0), so the first
        // visited cell sets both corners.
        _max_bounds_ul_x = _mahki.getWidth();
        _max_bounds_ul_y = _mahki.getHeight();
        _max_bounds_lr_x = 0;
        _max_bounds_lr_y = 0;
        ret = findLinks( x, y, 0 );
        if (ret != 0)
        {
            // findLinks counts one per edge it follows, not the start block. A start cell with two
            // linked neighbours that have no further links returns 2, so the total is 3. A lone
            // block returns 0 and counts as no link, though it stays in the list until the next
            // clear.
            ret++; // +1 for block we're sitting in
            int num_links_list = _num_links_list;
            for (int i=0; i < num_links_list; i++)
                _links_list[i].select();
            // Example: cells spanning columns 2 to 4 of a single row give width 3 and height 1.
            _max_bounds_w = _max_bounds_lr_x - _max_bounds_ul_x + 1;
            _max_bounds_h = _max_bounds_lr_y - _max_bounds_ul_y + 1;
        }
        else
        {
            _max_bounds_w = _max_bounds_h = _max_bounds_lr_x = _max_bounds_lr_y = _max_bounds_ul_x = _max_bounds_ul_y = 0;
        }
        _links = ret;
        return( ret );
    }

    public int findLinks( int x, int y, int from_dir )
    {
        int ret = 0;
        MahkiBlock block;
        int neighbors;

        block = _mahki._block_grid[x][y];
        neighbors = block._neighbors;
        // Off blocks and already visited blocks end the walk; this also stops it from circling
        // around loops of linked blocks.
        if (block._state == MahkiBlock.StateOff || block.hasBeenSearched())
            return( 0 );
        block.setSearched( true );
        _links_list[_num_links_list++] = block;

        // Find the maximum bounds of the hilited area
        if (x < _max_bounds_ul_x)
            _max_bounds_ul_x = x;
        if (x > _max_bounds_lr_x)
            _max_bounds_lr_x = x;
        if (y < _max_bounds_ul_y)
            _max_bounds_ul_y = y;
        if (y > _max_bounds_lr_y)
            _max_bounds_lr_y = y;

        for (int i=0; i < MahkiBlock.MaxNeighbors; i++)
        {
            int cur_dir = neighbors & _mahki._neighbor_dir[i];
            if (cur_dir == 0) continue;
            // Skips the direction leading back to the block we came from; the starting call passes
            // 0, so no direction is skipped there.
            if ((cur_dir & from_dir) != 0) continue;
            // There is no bounds check, so a set neighbour bit must never point off the grid.
            if (_mahki._block_grid[x + _mahki._neighbor_x_delta[i]][y + _mahki._neighbor_y_delta[i]].hasBeenSearched()) continue;

            ret++; // current block in list
            ret += findLinks( x + _mahki._neighbor_x_delta[i], y + _mahki._neighbor_y_delta[i], _mahki._from_dir[i] );
        }
        return( ret );
    }
}
