/*
 * Drives the game through an emulated phone to check startup and the main menu. Each test waits on
 * screen pixels, the active process or the current form, using polling conditions passed to
 * Phone.waitFor. The watchStart helper records the colour sequence at one pixel during startup, so
 * tests can check screen order. Later tests steer the menu with keys and soft-key commands, then
 * inspect the forms it opens.
 */
package midp.mahki;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.Jalvolia.AppMidlet;

import java.util.ArrayList;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import org.junit.Test;

public class StartTest
{
    /**
     * Expected RGB values, compared exactly against single pixels sampled from the screen.
     */
    static final int Logo = 0x202060, Title = 0x601830, Menu = 0x301850, Selector = 0xFFC800;

    // the colours the screen shows, in order, until the main menu runs
    private java.util.List<Integer> watchStart()
    {
        java.util.List<Integer> seen = new ArrayList<Integer>();
        Phone.waitFor( "the main menu", () -> {
            int colour = Phone.pixel( 90, 60 );
            // Only colour changes are recorded, so a screen held over many polls appears once,
            // such as [Logo, Title, Menu].
            if (seen.isEmpty() || seen.get( seen.size() - 1 ) != colour)
                seen.add( colour );
            // Both checks are needed: the menu colour alone could appear before MainScreen is the
            // running process.
            return( Phone.process() instanceof MainScreen && colour == Menu );
        });
        return( seen );
    }

    @Test
    public void startShowsLogoThenTitleThenMenu() throws Exception
    {
        Phone.restart();
        java.util.List<Integer> seen = watchStart();
        assertTrue( seen.toString(), seen.indexOf( Logo ) >= 0 );
        // If Title never appeared, indexOf returns -1 and this fails, so it also proves the title
        // was shown.
        assertTrue( seen.toString(), seen.indexOf( Logo ) < seen.indexOf( Title ) );
    }

    @Test
    public void okSkipsTheLogo() throws Exception
    {
        Phone.restart();
        Phone.waitFor( "the logo", () -> Phone.process() instanceof PNGScreen && Phone.pixel( 90, 60 ) == Logo );
        Phone.command( "OK" );
        // OK on the logo must go straight to the menu with no title screen in between.
        assertFalse( watchStart().contains( Title ) );
    }

    @Test
    public void menuMovesTheSelectorAndOpensThePick() throws Exception
    {
        Phone.menu();
        // The selector starts on the Play row.
        assertEquals( Selector, Phone.pixel( 4, MainScreen.PlayY + 4 ) );
        Phone.key( Canvas.DOWN );
        Phone.waitFor( "the selector on How to Play", () -> Phone.pixel( 4, MainScreen.HowToPlayY + 4 ) == Selector );
        // Moving the selector repaints the row it left in the menu colour.
        assertEquals( Menu, Phone.pixel( 4, MainScreen.PlayY + 4 ) );
        Phone.key( Canvas.UP );
        Phone.waitFor( "the selector back on Start", () -> Phone.pixel( 4, MainScreen.PlayY + 4 ) == Selector );

        Phone.keys( Canvas.DOWN, 2 );
        Phone.key( Canvas.KEY_NUM3 );
        Phone.waitFor( "the options", () -> Phone.process() instanceof OptionScreen && Phone.softKey( MahkiMidlet.S_BACK ) != null );
        Phone.command( MahkiMidlet.S_BACK );
        Phone.menu();
    }

    private void openForm( int downs, String title ) throws Exception
    {
        Phone.menu();
        // The Result constants serve as DOWN-press counts from the first menu row.
        Phone.keys( Canvas.DOWN, downs );
        Phone.command( MahkiMidlet.S_SELECT );
        Phone.waitFor( title, () -> Phone.current() instanceof Form && title.equals( Phone.current().getTitle() ) );
    }

    @Test
    public void howToPlayAndAboutShowTheirForms() throws Exception
    {
        openForm( MainScreen.ResultHowToPlay, "HOW TO PLAY MAHKI" );
        assertTrue( ((StringItem)((Form)Phone.current()).get( 2 )).getText().startsWith( "Press 1, 3, or 5" ) );
        Phone.command( MahkiMidlet.S_DONE );
        openForm( MainScreen.ResultAbout, "ABOUT MAHKI" );
        Phone.command( MahkiMidlet.S_DONE );
        Phone.menu();
    }

    @Test
    public void highScoresShowTheDefaultTable() throws Exception
    {
        openForm( MainScreen.ResultHiScore, "HIGH SCORES" );
        Form table = (Form)Phone.current();
        assertEquals( 5, table.size() );
        for (int i=0; i < 5; i++)
        {
            String row = ((StringItem)table.get( i )).getText();
            // The name must be followed by a space, so a longer name sharing the prefix would
            // fail.
            assertTrue( row, row.startsWith( HiScoreDisplay.DEFAULT_HIGH_SCORE_NAMES[i] + " " ) );
            // Trimming lets a row carry trailing padding after the score.
            assertTrue( row, row.trim().endsWith( " " + HiScoreDisplay.DEFAULT_HIGH_SCORE_SCORES[i] ) );
        }
        Phone.command( MahkiMidlet.S_DONE );
        Phone.menu();
    }

    @Test
    public void exitEndsTheMidlet() throws Exception
    {
        Phone.menu();
        Phone.command( MahkiMidlet.S_EXIT );
        Phone.waitFor( "the launcher", Phone::launcherShown );
        // Exit must stop the midlet's main thread, not only show the launcher.
        assertFalse( AppMidlet.getMainThread().isAlive() );
    }
}
