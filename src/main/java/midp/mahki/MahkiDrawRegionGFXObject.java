/*
 * Holds a rectangle set through setXYWH. draw acts only once a nonzero width is set: it switches
 * the Graphics colour to Color0 and restores the caller's colour before returning.
 */
package midp.mahki;

import com.Jalvolia.GFXObject;

import javax.microedition.lcdui.Graphics;

public class MahkiDrawRegionGFXObject extends GFXObject
{
    public static final int Color0 = 0xFFFF;

    private int _x, _y, _width, _height;

    public MahkiDrawRegionGFXObject()
    {
        _x = 0;
        _y = 0;
        _width = 0;
        _height = 0;
    }

    public void setXYWH( int x, int y, int width, int height )
    {
        _x = x;
        _y = y;
        _width = width;
        _height = height;
    }

    public void draw( Graphics g, int x, int y)
    {
        if (_width != 0)
        {
            int c = g.getColor();
            g.setColor( Color0 );
            g.setColor( c );
        }
    }

}
