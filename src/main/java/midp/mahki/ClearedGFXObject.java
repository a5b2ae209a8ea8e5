/*
 * A framed banner graphic for a cleared board draws a localized headline and a fixed score line,
 * each with a one-pixel drop shadow, inside a grey box with a black border. Each call to update()
 * moves a small state machine from a timed notify phase, to a countdown phase that lasts one tick,
 * and then to done. While the countdown phase is current, and at no other time, cashout() turns
 * the remaining minutes and seconds into points for the owning Mahki. The owner therefore has to
 * call cashout after the update that enters the countdown and before the next update.
 */
package midp.mahki;

import com.Jalvolia.GFXObject;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class ClearedGFXObject extends GFXObject
{
/*==============================================================================
	alias
==============================================================================*/

	private static final int ShadowColor = 0x000000;
	private static final int TextColor0 = 0xFFFFFF;
	private static final int TextColor1 = 0xFF0000;
	private static final int TextColor2 = 0x0000FF;
	private static final int TextColor3 = 0xFF00FF;
	private static final int TextColor4 = 0x00FFFF;
	private static final int BorderColor = 0x000000;
	private static final int BackgroundColor = 0x999999;
	private static final int ScoreMultiplier = 100;
	private static final int StateNotify = 0;
	private static final int StateCountdown = 1;
	private static final int StateDone = 2;
	/**
	 * Number of updates spent in the notify phase; the switch happens when the counter drops below
	 * zero, so the state changes during the 61st update (60 counts down to -1).
	 */
	private static final int NotifyDuration = 60;
	private static final int BorderSize = 2;
	private static final int Width = 95;
	private static final int Height = 50;
	private static final int TextY = 7;
	private static final int ClearedY = 24;
	private static final int MaxColors = 10;
	private static final int StrobeRate = 5000;

/*==============================================================================
	variables
==============================================================================*/

	private static final int[] _colors = new int[]
	{
		TextColor0,
		TextColor1,
		TextColor2,
		TextColor3,
		TextColor4, 
		TextColor0, // white
		TextColor1,
		TextColor2,
		TextColor3,
		TextColor4
	};

	private Mahki _mahki;
	private int _state;
	private int _duration;
	private int _score;
	private int _timer;
	private int _min;
	private int _sec;
	private int _color_index;
	private String _text;
	private String _text_score;
	private Font _font;

/*==============================================================================
	constructor
==============================================================================*/

	public ClearedGFXObject(Mahki owner, int min, int sec, Font font)
	{
		_mahki = owner;
		_min = min;
		_sec = sec;

		setType ( GFXTypeDraw );

		// curLang picks the headline text; any value not matched by the first four tests falls
		// through to the last branch.
		if ( MahkiMidlet.curLang == 0)
		{
		_text = "PERFECT!";
		}
		else if ( MahkiMidlet.curLang == 7)
		{
		_text = "\u00A1PERFECTO!";
		}
		else if ( MahkiMidlet.curLang == 8)
		{
		_text = "EXCELLENT!";
		}
		else if ( MahkiMidlet.curLang == 9)
		{
		_text = "PERFEKT!";
		}
		else
		{
		//Italian
		_text = "PERFETTO!";
		}

		// The score line is a fixed string and does not depend on _min or _sec.
		_text_score = "100,000!";
		_font = font;
		_state = StateNotify;
		_duration = NotifyDuration;
		_score = 0;
	}

/*==============================================================================
	Japp::GFXObject methods
==============================================================================*/

	public Font getFont () { return _font; }

	////////////////////////////////////////

	public String getText () { return _text; }

	////////////////////////////////////////

	public void setFont ( Font font ) { _font = font; }

	////////////////////////////////////////

	public int getWidth () { return (Width); }

	////////////////////////////////////////

	public int getHeight () { return (Height); }

	////////////////////////////////////////

	public void strobe ()
	{
	}

	////////////////////////////////////////
	
	public boolean update ()
	{
		switch ( _state )
		{
			case StateNotify:
			{
				--_duration;

				if ( _duration < 0 )
				{
					_state = StateCountdown;
				}
			}
			break;

			// Countdown lasts a single update: the next call moves to done, which closes the
			// window in which cashout pays out.
			case StateCountdown:
			{
				_state = StateDone;
			}
			break;
		}

		// Returns true in every state.
		return true;
	}

	////////////////////////////////////////
	
	public void cashout ()
	{
		// Pays only in the countdown state and only when some time remains; e.g. 1 min 30 s gives
		// (60+30)*100 = 9000 points, while 0 min 0 s adds nothing.
		if ( _state == StateCountdown && (_min > 0 || _sec > 0 && _min == 0 ) )
		{
			_mahki.addScore( ( ( ( _min*60 )+_sec ) * ScoreMultiplier));
		}
	}

	////////////////////////////////////////

	public void draw ( Graphics g, int x, int y )
	{
		// save the graphics state
		
		int oldColor = g.getColor();

		// draw the background and border
		
		g.setColor( BackgroundColor );
		// Fills the whole 95x50 box, then paints the four 2-pixel border strips over its edges;
		// the right strip starts at x + Width - BorderSize so it stays inside the box.
		g.fillRect ( x, y, Width, Height );
		g.setColor( BorderColor );
		g.fillRect ( x, y, Width, BorderSize );
		g.fillRect ( x, y + Height - BorderSize, Width, BorderSize );
		g.fillRect ( x, y, BorderSize, Height );
		g.fillRect ( x - BorderSize + Width, y, BorderSize, Height );

		// Without a font of its own the banner uses whatever font g already has; only the colour
		// is put back at the end, so the font set here stays on g afterwards.
		if ( _font != null )
		{
			g.setFont ( _font );
		}
		
		// draw the shadow
		
		int textx = (Width/2) - ( (g.getFont().stringWidth ( _text ) + 1)/2 );
		// Centres the headline, e.g. a 60-pixel-wide string starts 47 - 30 = 17 pixels from the
		// left edge. The shadow is drawn one pixel down and right first, so the coloured text
		// painted next covers all of it except the offset edge.
		g.setColor ( ShadowColor );
		// Anchor 0 is treated by MIDP as TOP|LEFT, so x and y give the text's top-left corner.
		g.drawString ( _text, x + textx+1, y + TextY+1, 0 );

		// draw the text
		g.setColor ( _colors[0] );
		g.drawString ( _text, x + textx, y + TextY, 0 );
		
		// draw the shadow
		textx = (Width/2) - ( (g.getFont().stringWidth ( _text_score ) + 1)/2 );
		g.setColor( ShadowColor );
		g.drawString ( _text_score, x + textx+1, y + ClearedY+1, 0 );

		// draw the text
		g.setColor( _colors[_color_index] );
		// The score colour comes from palette slot _color_index, which starts at 0 (white).
		g.drawString ( _text_score, x + textx, y + ClearedY, 0 );

		// restore the graphics state
		
		g.setColor( oldColor );
	}
}
