/*
 * Checks the high-score table's order outside the phone. addScore returns the index a score takes,
 * the table stays five long, and a score that cannot place leaves the table as it was.
 */
package midp.mahki;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Arrays;

import org.junit.Test;

public class HiscoreFileTest
{
    private static String table( HiscoreFile file )
    {
        String rows = "";
        for (int i=0; i < 5; i++)
            rows += file.getName( i ) + file.getScore( i ) + " ";
        return( rows.trim() );
    }

    @Test
    public void addScoreKeepsTheOrder()
    {
        // no record store outside the phone: the table keeps the defaults it was read with
        HiscoreFile file = new HiscoreFile( "highscores", 5 );
        file.readFile( new String[] { "A", "B", "C", "D", "E" }, new int[] { 50, 40, 30, 20, 10 } );

        assertEquals( 2, file.addScore( "X", 35 ) );
        assertEquals( "A50 B40 X35 C30 D20", table( file ) );
        assertEquals( "a tie goes below", 4, file.addScore( "Y", 30 ) );
        assertEquals( 0, file.addScore( "Z", 99 ) );
        // Z at index 0 pushes every row down, and Y's 30, now last, falls off the end.
        assertEquals( "Z99 A50 B40 X35 C30", table( file ) );

        // A full table takes no score equal to its lowest, so W gets -1.
        assertFalse( file.isHiScore( 30 ) );
        assertEquals( -1, file.addScore( "W", 30 ) );
        assertEquals( "Z99 A50 B40 X35 C30", table( file ) );
    }
}
