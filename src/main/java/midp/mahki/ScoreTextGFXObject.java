/*
 * Draws a text label with a black one-pixel shadow, coloured from a five-entry palette at
 * _color_index. That index keeps its default of 0, so the text is white. The cached pixel size is
 * the font's string width and height plus one, which covers the shadow offset. strobe does nothing
 * and update always returns false.
 */
package midp.mahki;

import com.Jalvolia.GFXObject;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class ScoreTextGFXObject extends GFXObject
{
   private static final int ShadowColor = 0x000000;
   private static final int TextColor0 = 0xffffff;
   private static final int TextColor1 = 0xff0000;
   private static final int TextColor2 = 0x0000ff;
   private static final int TextColor3 = 0xff00ff;
   private static final int TextColor4 = 0x00ffff;

   private static final int MaxColors = 5;
   private static final int StrobeRate = 5000;

   private static final int[] _colors = {TextColor0, TextColor1, TextColor2, TextColor3, TextColor4};

   private int _timer;
   private int _color_index;
   private String _text;
   private Font _font;
   private int _width;
   private int _height;

   /**
    * Leaves the width and height at 0 until setFont is called. Until then, draw uses g's current
    * font.
    */
   public ScoreTextGFXObject(String text)
   {
      super();
      setType(GFXObject.GFXTypeDraw);
      _text = text;
      _font = null;
   }

   public ScoreTextGFXObject(String text, Font font)
   {
      super();

      setType(GFXObject.GFXTypeDraw);
      _text = text;
      _font = font;

      // Requires a non-null font, since its metrics are read here. The +1 allows for the shadow
      // drawn one pixel down and right.
      _width = _font.stringWidth(_text)+1;
      _height = _font.getHeight()+1;
   }

   public Font getFont() { return _font; }

   public String getText() { return _text; }

   /**
    * Requires a non-null f, because the cached size is recomputed from it straight away.
    */
   public void setFont(Font f)
   {
      _font = f;
      _width = _font.stringWidth(_text)+1;
      _height = _font.getHeight()+1;
   }

   /**
    * Keeps the cached size in step with the text only when a font is present.
    */
   public void setText(String text)
   {
      _text = text;
      if (_font != null) {
         _width = _font.stringWidth(_text)+1;
         _height = _font.getHeight()+1;
      }
   }

   public int getPixelWidth() { return _width; }

   public int getPixelHeight() { return _height; }

   public void strobe() {}

   public boolean update()
   {
      return false;
   }
   
   public void draw(Graphics g, int x, int y)
   {
      // A null text draws nothing and leaves g untouched.
      if (_text != null)
      {
         int saved_color = g.getColor();

         if (_font != null) {
            g.setFont(_font);
         }
   
         g.setColor(ShadowColor);
         g.drawString(_text, x+1, y+1, 0);
         g.setColor(_colors[_color_index]);
         g.drawString(_text, x, y, 0);
   
         g.setColor(saved_color);
      }
   }
}
