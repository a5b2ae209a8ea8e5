/*
 * Heads-up display made of a top-bar background and a side panel, three text sprites for time,
 * score and link count, and two icons for the jumble and bonus specials. The update*GFX and set*
 * methods only change text or visibility and raise _hud_dirty. update() does the drawing once per
 * dirty period: it flags the backgrounds for redraw, draws the sprites onto AppMidlet.surface,
 * then clears the flag. reset hides both icons without raising the flag.
 */
package midp.mahki;

import com.Jalvolia.AppMidlet;
import com.Jalvolia.BGObject;
import com.Jalvolia.Sprite;
import com.Jalvolia.TextGFXObject;

import javax.microedition.lcdui.Font;

public class MahkiHUD
{
    private Mahki _mahki;

    private BGObject _hud;
    private BGObject _side_hud;

    private Sprite _score_sprite;
    private TextGFXObject _score_text;

    private Sprite _timer_sprite;
    private TextGFXObject _timer_text;

    private Sprite _link_sprite;
    private TextGFXObject _link_text;

    private Sprite _jumble;
    private Sprite _bonus;

    private boolean _has_bonus;
    private boolean _has_jumble;

    /**
     * Public so other code can force a redraw; it starts true so the first update draws
     * everything.
     */
    public boolean _hud_dirty;

    public static final int TimerX = 78;
    public static final int TimerY = 1;
    public static final int ScoreX = 33;
    public static final int ScoreY = 1;
    public static final int LinkX = 14;
    public static final int LinkY = 1;
    public static final int JumbleX = 83;
    public static final int JumbleY = 16;
    public static final int BonusX = 83;
    public static final int BonusY = 32;

    public MahkiHUD( Mahki game )
    {
        _mahki = game;

        // Create the HUD
        _hud = AppMidlet.bg_manager.createImageBGObject( "/hud.png", true );
        _hud.setY(0);
        _hud.setAlwaysDirty(false);
        _hud.setDirty(true);

        _side_hud = AppMidlet.bg_manager.createImageBGObject( "/side.png", true );
        // The side panel starts at x 81, y 12, so the jumble and bonus icons at x 83 sit on it.
        _side_hud.setY(12);
        _side_hud.setX(81);
        _side_hud.setAlwaysDirty(false);
        _side_hud.setDirty(true);

        // Create the timer sprite
        _timer_sprite = AppMidlet.spr_manager.createTextSprite( "", Font.getFont( Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL ) );
        _timer_text = (TextGFXObject)_timer_sprite.getGFXObject();
        _timer_sprite.setVisible(true);
        _timer_sprite.setX(TimerX);
        _timer_sprite.setY(TimerY);
        _timer_sprite.setRGB( 255, 242, 0 );

        // Create the score sprite
        _score_sprite = AppMidlet.spr_manager.createTextSprite( "", Font.getFont( Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL ) );
        _score_text = (TextGFXObject)_score_sprite.getGFXObject();
        _score_sprite.setVisible(true);
        _score_sprite.setX(ScoreX);
        _score_sprite.setY(ScoreY);
        _score_sprite.setRGB( 255, 242, 0 );

        // Create the link sprite
        _link_sprite = AppMidlet.spr_manager.createTextSprite( "", Font.getFont( Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL ) );
        _link_text = (TextGFXObject)_link_sprite.getGFXObject();
        _link_sprite.setVisible(true);
        _link_sprite.setX(LinkX);
        _link_sprite.setY(LinkY);
        _link_sprite.setRGB( 255, 242, 0 );

        // Create the special tile sprites
        _jumble = AppMidlet.spr_manager.createImageSprite( "/jumble.png", true );
        _jumble.setX(JumbleX);
        _jumble.setY(JumbleY);
        _bonus = AppMidlet.spr_manager.createImageSprite( "/bonus.png", true );
        _bonus.setX(BonusX);
        _bonus.setY(BonusY);

        _hud_dirty = true;
    }

    public void reset()
    {
        _has_jumble = false;
        _jumble.setVisible(_has_jumble);
        _has_bonus = false;
        _bonus.setVisible(_has_bonus);
    }

    public void setJumble( boolean have_jumble )
    {
        _has_jumble = have_jumble;
        _jumble.setVisible(_has_jumble);

        _hud_dirty = true;
    }

    public void setBonus( boolean have_bonus )
    {
        _has_bonus = have_bonus;
        _bonus.setVisible(_has_bonus);

        _hud_dirty = true;
    }

    public void update()
    {
        if (_hud_dirty)
        {
            // The top bar is flagged on every dirty pass because all three text sprites are drawn
            // over it.
            _hud.setDirty(true);

            // Draw the time
            AppMidlet.surface.drawSprite(_timer_sprite);

            // Draw the "last link bonus"
            AppMidlet.surface.drawSprite(_link_sprite);

            // Draw the score
            AppMidlet.surface.drawSprite(_score_sprite);

            _side_hud.setDirty(true);

            // The bonus icon is drawn only while held, and its visibility is resynced on each
            // pass. The jumble icon's visibility is set only by setJumble and reset.
            if (_has_bonus)
                AppMidlet.surface.drawSprite(_bonus);
            _bonus.setVisible(_has_bonus);
            
            if (_has_jumble)
            {
                _side_hud.setDirty(true);
                AppMidlet.surface.drawSprite(_jumble);
            }

            _hud_dirty = false;
        }
    }

    /**
     * Seconds below ten get a leading zero, and minutes are never padded. For example, 3 minutes 7
     * seconds gives "3:07" and 3 minutes 12 seconds gives "3:12".
     */
    public void updateTimerGFX( int minutes, int seconds )
    {
        String time;

        if (seconds >= 10)
            time = minutes + ":" + seconds;
        else
            time = minutes + ":0" + seconds;
    
        _timer_text.setText( time );

        // Because GFX has changed
        _hud_dirty = true;
    }

    public void updateScoreGFX( int score )
    {
        // One million is subtracted at most once: 1,000,005 shows as 5, 2,500,000 shows as
        // 1,500,000, and exactly 1,000,000 is left as is.
        if (score > 1000000)
            score -= 1000000;
        _score_text.setText( String.valueOf(score) );
        // Right-aligns the score so its right edge stays at x 66 (33 + 33); for example, a
        // 20-pixel-wide number starts at x 46.
        _score_sprite.setX( ScoreX + 33 - _score_text.getPixelWidth() );

        // Because GFX has changed
        _hud_dirty = true;
    }

    public void updateLinkGFX( int links )
    {
        _link_text.setText( String.valueOf(links) );
        // Same right-alignment for the link count, with the right edge at x 28 (14 + 14).
        _link_sprite.setX( LinkX + 14 - _link_text.getPixelWidth() );

        // Because GFX has changed
        _hud_dirty = true;
    }

}
