/*
 * Draws a one-pixel rectangle outline of fixed size in a colour from a 16-entry table and restores
 * the caller's colour afterwards. off suppresses drawing and on allows it again. The colour comes
 * from the entry at _color_index, which starts at 0.
 */
package midp.mahki;

import com.Jalvolia.GFXObject;

import javax.microedition.lcdui.Graphics;

public class MahkiSelectorGFXObject extends GFXObject
{
    public static final int Color0 = 0xFFFF;
    public static final int Color1 = 0xDDDD;
    public static final int Color2 = 0xBBBB;
    public static final int Color3 = 0xAAAA;
    public static final int Color4 = 0x9999;
    public static final int Color5 = 0x116666;
    public static final int Color6 = 0x224444;
    public static final int Color7 = 0x333333;
    public static final int MaxColors = 16;
    public static final int StrobeRate = 2;

    private int _width, _height;
    private boolean _on;
    private int _timer;
    private int _color_index;
    private int _colors[] = { Color0, Color0, Color0, Color1, Color2, Color3, Color4, Color5, Color6, Color7, Color6, Color5, Color4, Color3, Color2, Color1 };

    public MahkiSelectorGFXObject( int width, int height )
    {
        _width = width;
        _height = height;
        _color_index = 0;
        _on = true;
    }

    public void off()
    {
        _on = false;
    }

    public void on()
    {
        _on = true;
    }

    public void update()
    {
    }

    public void draw( Graphics g, int x, int y)
    {
        if (!_on) return;
        int c = g.getColor();
        g.setColor( _colors[_color_index] );
        // Width and height minus one, because drawRect covers width+1 by height+1 pixels; the
        // outline then fills exactly width by height.
        g.drawRect( x, y, _width-1, _height-1 );
        g.setColor( c );
       }

}
