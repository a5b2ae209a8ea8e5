/*
 * Plays the midlet end to end through Phone. Each test starts a game and lays out a board of its
 * own. It then presses keys and soft keys as the handset would, and polls the game's state, score,
 * screens and high-score file until they match. The tests share one running midlet and its memory
 * record stores, so each ends back at the main menu. The game-over tests rely on the low table the
 * class sets up first.
 */
package midp.mahki;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

public class GameTest
{
    /**
     * Colour of the pixel at (85, 20) while the HUD shows the jumble still unspent, compared with
     * the low 24 bits that Phone.pixel returns.
     */
    static final int Jumble = 0xFF8C00;

    @BeforeClass
    public static void lowTable() throws Exception
    {
        Phone.menu();
        // Leaves 50, 20 and 10 at the bottom of the table, so a 16810 game takes index 2, under
        // 20000, while a score of 0 places nowhere.
        new HiscoreFile( "highscores", 5 ).readFile( new String[] { "Ann", "Ben", "Cal", "Dot", "Eve" },
            new int[] { 90000, 20000, 50, 20, 10 } );
    }

    @After
    public void backToMenu() throws Exception
    {
        Phone.menu();
    }

    // Lays out the board, one string a row and one digit a tile kind, as the paused game's own
    static void deal( Mahki game, String... rows ) throws Exception
    {
        // While paused the frame loop skips update(), so no settling or end of board is judged
        // while the tiles are replaced, and the clock stands still.
        Phone.command( MahkiMidlet.S_PAUSE );
        for (int y=0; y < rows.length; y++)
            for (int x=0; x < rows[y].length(); x++)
                game._block_grid[x][y].replace( rows[y].charAt( x ) - '0' );
        game.boardChanged();
        Phone.command( MahkiMidlet.S_RESUME );
    }

    // The board as rows, '.' where a tile is off
    static String board( Mahki game )
    {
        StringBuffer rows = new StringBuffer();
        for (int y=0; y < game.getHeight(); y++)
        {
            // A 9 by 5 board becomes five runs of nine characters joined by four '/'; stripping
            // '/' and '.' leaves one character per tile still on.
            rows.append( y == 0 ? "" : "/" );
            for (int x=0; x < game.getWidth(); x++)
            {
                MahkiBlock block = game._block_grid[x][y];
                rows.append( block._state == MahkiBlock.StateOff ? '.' : (char)('0' + block._type) );
            }
        }
        return( rows.toString() );
    }

    // Moves the cursor to the tile and presses 5, as Auto Link shows the group there
    static void selectAt( int x, int y )
    {
        // moveCursor ignores steps off the grid, so eight lefts and four ups reach (0, 0) from any
        // tile of a 9 by 5 board. The moves mix game actions and number keys, so both mappings are
        // used.
        Phone.keys( Canvas.LEFT, 8 );
        Phone.keys( Canvas.KEY_NUM2, 4 );
        Phone.keys( Canvas.KEY_NUM6, x );
        Phone.keys( Canvas.DOWN, y );
        // With Auto Link on, each move has already shown the group under the cursor, so 5 clears
        // it; a lone tile gives a count of 0 and clears nothing.
        Phone.key( Canvas.KEY_NUM5 );
    }

    static void waitState( Mahki game, int state )
    {
        Phone.waitFor( "game state " + state, () -> game._state == state );
    }

    @Test
    public void aGroupClearsAndTheRestSettle() throws Exception
    {
        Mahki game = Phone.startGame();
        deal( game, "010121010",
                    "101020101",
                    "010121010",
                    "101020101",
                    "010221010" );

        selectAt( 0, 0 );
        assertEquals( "a lone tile clears nothing", Mahki.StatePlay, game._state );
        assertEquals( 45, board( game ).replace( "/", "" ).replace( ".", "" ).length() );

        // the six 2s go: column 3 falls by one, then columns 0 to 3 close up to the right
        selectAt( 4, 0 );
        waitState( game, Mahki.StatePlay );
        assertEquals( ".010.1010/.10110101/.01001010/.10110101/.01001010", board( game ) );
        Phone.waitFor( "the rocket's 6 * 6 * 10 points", () -> Phone.context().score == 360 );
        new ScoreTextGFXObject( "" ).setText( "360" );
    }

    @Test
    public void linkInfoCountsTilesAndBounds() throws Exception
    {
        Mahki game = Phone.startGame();
        deal( game, "010101010",
                    "102210101",
                    "012201310",
                    "101010331",
                    "010101010" );
        MahkiLinkInfo info = new MahkiLinkInfo( game );

        // The 2s at (2,1), (3,1), (2,2) and (3,2) link in a loop, yet are counted four, not more.
        assertEquals( "a square counts each tile once", 4, info.findAllLinks( 3, 2 ) );
        assertEquals( 4, info.getNumLinksList() );
        // select centres its rocket on these bounds: (2 * 2 + 2) * BlockW / 2 puts the middle 3
        // BlockW from the grid's left, between columns 2 and 3.
        assertEquals( Arrays.asList( 2, 1, 2, 2 ), Arrays.asList( info.getMaxBoundsULX(), info.getMaxBoundsULY(),
            info.getMaxBoundsWidth(), info.getMaxBoundsHeight() ) );

        assertEquals( 3, info.findAllLinks( 7, 3 ) );
        assertEquals( Arrays.asList( 6, 2, 2, 2 ), Arrays.asList( info.getMaxBoundsULX(), info.getMaxBoundsULY(),
            info.getMaxBoundsWidth(), info.getMaxBoundsHeight() ) );

        assertEquals( 0, info.findAllLinks( 0, 0 ) );
        assertEquals( 0, info.getMaxBoundsWidth() );
        info.clear();
    }

    @Test
    public void jumbleShufflesOnceABoard() throws Exception
    {
        Mahki game = Phone.startGame();
        deal( game, "000000000", "111111111", "222222222", "333333333", "000000000" );
        Phone.waitFor( "the jumble icon", () -> Phone.pixel( 85, 20 ) == Jumble );
        String dealt = board( game );

        // jumble runs inside Mahki.keyPressed rather than in a frame update, and the board is read
        // straight after the key.
        Phone.key( Canvas.KEY_STAR );
        String jumbled = board( game );
        assertNotEquals( dealt, jumbled );
        // jumble only swaps kinds among the tiles that are on, so both strings sorted, '/'
        // included, must hold the same characters.
        char[] before = dealt.toCharArray(), after = jumbled.toCharArray();
        Arrays.sort( before );
        Arrays.sort( after );
        assertEquals( new String( before ), new String( after ) );
        Phone.waitFor( "the jumble icon gone", () -> Phone.pixel( 85, 20 ) != Jumble );

        Phone.key( Canvas.KEY_STAR );
        assertEquals( jumbled, board( game ) );
    }

    @Test
    public void pauseStopsTheClockAndResumeStartsIt() throws Exception
    {
        Mahki game = Phone.startGame();
        Phone.command( MahkiMidlet.S_PAUSE );
        int seconds = game._timer.getSeconds();
        Phone.sleep( 1500 );
        assertEquals( seconds, game._timer.getSeconds() );

        Phone.command( MahkiMidlet.S_RESUME );
        Phone.waitFor( "the clock to run", () -> game._timer.getSeconds() != seconds );

        // the clock ticks ten times a second
        MahkiTimer timer = new MahkiTimer();
        timer.cancel();
        timer.setGame( game );
        timer.reset( 0, 5 );
        timer.start();
        for (int i=0; i < 10; i++)
            timer.run();
        assertEquals( 4, timer.getSeconds() );
    }

    @Test
    public void quitAsksForNoHighScore() throws Exception
    {
        Mahki game = Phone.startGame();
        // Only (0, 0) and (1, 0) hold 2s, so the group is two tiles and scores 2 * 2 * 10 = 40.
        deal( game, "220101010", "010101010", "101010101", "010101010", "101010101" );
        selectAt( 0, 0 );
        Phone.waitFor( "the rocket's points", () -> Phone.context().score == 40 );

        // 40 would rank above the table's 20 and 10, yet QUIT sets the result to -1, so the menu
        // returns with no name entry.
        Phone.command( MahkiMidlet.S_QUIT );
        Phone.waitFor( "the main menu", () -> Phone.process() instanceof MainScreen );
    }

    @Test
    public void perfectBoardScoresAndDealsAnew() throws Exception
    {
        Mahki game = Phone.startGame();
        deal( game, "000000000", "000000000", "000000000", "000000000", "000000000" );
        selectAt( 0, 0 );
        waitState( game, Mahki.StatePopup );
        assertEquals( 45 * 45 * 10 + Mahki.PerfectScore, Phone.context().score );
        new ClearedGFXObject( game, 1, 0, null ).draw( Image.createImage( 95, 50 ).getGraphics(), 0, 0 );

        // the time left counts on top, then a new board
        int left = game._timer.getMinutes() * 60 + game._timer.getSeconds();
        // KEY_NUM1 is a select key: in StatePopup it runs updatePopup until the popup is gone, so
        // the time left is counted in full before the new board.
        Phone.key( Canvas.KEY_NUM1 );
        waitState( game, Mahki.StatePlay );
        assertEquals( 45 * 45 * 10 + Mahki.PerfectScore + left * 100, Phone.context().score );
        assertEquals( 45, board( game ).replace( "/", "" ).replace( ".", "" ).length() );
    }

    // Spends the jumble, deals the board and clears its 0s: the board ends with the tiles left
    static Mahki endBoardWith( String... rows ) throws Exception
    {
        Mahki game = Phone.startGame();
        // The star comes before deal, or jumble would shuffle the dealt kinds; once it is spent,
        // the board ends as soon as no group is left.
        Phone.key( Canvas.KEY_STAR );
        deal( game, rows );
        selectAt( 0, 0 );
        waitState( game, Mahki.StatePopup );
        return( game );
    }

    @Test
    public void aDoneBoardGoesOnToANewBoard() throws Exception
    {
        // three tiles left, none of a kind, no jumble: the board is done
        Mahki game = endBoardWith( "000000000", "000000000", "000000000", "000000002", "000000031" );
        assertEquals( "........./........./........./........2/.......31", board( game ) );
        // 3 tiles * 100 = 300 is within 8 per cent of 45 tiles, 8 * 45 = 360, so the board is done
        // and the select key deals a new one in the same game.
        Phone.key( Canvas.KEY_NUM3 );
        waitState( game, Mahki.StatePlay );
        assertEquals( 45, board( game ).replace( "/", "" ).replace( ".", "" ).length() );
        assertTrue( Phone.process() == game );
    }

    @Test
    public void aGameOverEntersTheHighScoreTable() throws Exception
    {
        // four tiles left are more than the board's eight per cent: game over
        endBoardWith( "000000000", "000000001", "000000002", "000000003", "000000001" );
        // 4 * 100 = 400 is over 360, so closing the popup ends the game with its score as the
        // result.
        Phone.key( Canvas.KEY_NUM5 );
        Phone.waitFor( "the name entry", () -> Phone.current() instanceof Form && "ENTER NAME".equals( Phone.current().getTitle() ) );
        assertEquals( 41 * 41 * 10, Phone.context().score );
        ((TextField)((Form)Phone.current()).get( 1 )).setString( "Zed" );
        Phone.command( "DONE" );

        Phone.waitFor( "the table", () -> "HIGH SCORES".equals( Phone.current().getTitle() ) );
        String row = ((StringItem)((Form)Phone.current()).get( 2 )).getText();
        assertTrue( row, row.startsWith( "=>Zed" ) && row.trim().endsWith( "16810" ) );
        // Read with the program's own defaults, the file gives back the stored table: 16810 sits
        // under 20000 and above 50.
        HiscoreFile file = new HiscoreFile( "highscores", 5 );
        file.readFile( HiScoreDisplay.DEFAULT_HIGH_SCORE_NAMES, HiScoreDisplay.DEFAULT_HIGH_SCORE_SCORES );
        assertEquals( Arrays.asList( "Ben", "Zed", "Cal" ), Arrays.asList( file.getName( 1 ), file.getName( 2 ), file.getName( 3 ) ) );
        assertEquals( 16810, file.getScore( 2 ) );

        Phone.command( "DONE" );
    }

    @Test
    public void aScoreBelowTheTableAsksForNoName() throws Exception
    {
        Mahki game = Phone.startGame();
        // One second left on a fresh board: time runs out, the popup shows 0 points, and FIRE ends
        // the game because all 45 tiles are still on.
        game._timer.reset( 0, 1 );
        game._timer.start();
        waitState( game, Mahki.StatePopup );
        Phone.key( Canvas.FIRE );
        // 0 is below the table's lowest score of 10, so no name is asked for and the main menu
        // comes back.
        Phone.waitFor( "the main menu", () -> Phone.process() instanceof MainScreen );
    }
}
