/*
 * Changes two options on the options screen, restarts the midlet with its record stores kept, and
 * checks that the options come back and shape the next game.
 */
package midp.mahki;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class OptionsTest
{
    @Test
    public void optionsSurviveARestart() throws Exception
    {
        Phone.menu();
        Phone.keys( Canvas.DOWN, MainScreen.ResultOptions );
        Phone.command( MahkiMidlet.S_SELECT );
        Phone.waitFor( "the options", () -> Phone.process() instanceof OptionScreen && Phone.softKey( MahkiMidlet.S_BACK ) != null );
        Phone.key( Canvas.RIGHT );
        Phone.key( Canvas.DOWN );
        Phone.key( Canvas.LEFT );
        Phone.command( MahkiMidlet.S_BACK );

        Phone.restart();
        Phone.menu();
        assertEquals( "Tile Option 5", 1, Phone.context().opt_num_blocks );
        assertEquals( "Auto Link Off", 0, Phone.context().opt_autohilite );

        // five tile kinds are dealt, and no group is shown until selected
        Mahki game = Phone.startGame();
        int kinds = 0;
        for (int x=0; x < game.getWidth(); x++)
        {
            for (int y=0; y < game.getHeight(); y++)
            {
                // Each tile sets the bit of its kind, so 0x1F means kinds 0 to 4 were all dealt
                // and none higher.
                kinds |= 1 << game._block_grid[x][y]._type;
                assertEquals( MahkiBlock.StateNormal, game._block_grid[x][y]._state );
            }
        }
        assertEquals( 0x1F, kinds );
    }
}
