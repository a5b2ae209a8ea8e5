/*
 * Sets the handset locale to French and checks that the midlet's labels follow it: the select soft
 * key reads SELEC, and How to Play opens under its French title.
 */
package midp.mahki;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class LocaleTest
{
    @Test
    public void frenchHandsetPlaysInFrench() throws Exception
    {
        System.setProperty( "microedition.locale", "fr-FR" );
        Phone.menu();
        assertEquals( "SELEC", MahkiMidlet.S_SELECT );
        Phone.keys( Canvas.DOWN, MainScreen.ResultHowToPlay );
        Phone.command( "SELEC" );
        Phone.waitFor( "the French How to Play", () -> "Comment Jouer".equals( Phone.current().getTitle() ) );
        Phone.command( "OK" );
        Phone.menu();
    }
}
