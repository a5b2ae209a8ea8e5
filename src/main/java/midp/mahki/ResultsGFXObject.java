/*
 * Draws a results panel: a grey box with a black 2-pixel border holding up to three centred lines
 * of text, each with a black one-pixel drop shadow under white. The lines are an optional
 * localized game-over heading, the caller's text, and a localized "% cleared" line. The cleared
 * line is built once in the constructor from MahkiMidlet.curLang, while the heading's language is
 * chosen again on every draw. update always returns false and strobe does nothing.
 */
package midp.mahki;

import com.Jalvolia.GFXObject;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class ResultsGFXObject extends GFXObject
{
   private static final int ShadowColor = 0x000000;
   private static final int TextColor0 = 0xffffff;
   private static final int TextColor1 = 0xff0000;
   private static final int TextColor2 = 0x0000ff;
   private static final int TextColor3 = 0xff00ff;
   private static final int TextColor4 = 0x00ffff;

   private static final int BorderColor = 0x000000;
   private static final int BackgroundColor = 0x999999;
   private static final int BorderSize = 2;
   private static final int Width = 95;
   private static final int Height0 = 50;
   private static final int Height1 = 50;
   private static final int StartY = 4;
   private static final int NextY = 12;
   private static final int TextY = 8;
   private static final int ClearedY = 20;
   
   private static final int MaxColors = 10;
   private static final int StrobeRate = 5000;

   private int _timer;
   private int _color_index;
   private String _text;
   private String _cleared_text;
   private Font _font;
   private boolean _game_over;
   private int _height;

   /**
    * The cleared string is fixed here, so a later change of MahkiMidlet.curLang affects only the
    * heading, not this line. bGameOver decides both the panel height and whether draw adds the
    * heading.
    */
   public ResultsGFXObject(boolean bGameOver, String text, int percentCleared, Font font)
   {
      super();

      setType(GFXObject.GFXTypeDraw);
      _text = text;

      // Language codes: 0 English, 7 Spanish, 8 French, 9 German, otherwise Italian
      if (MahkiMidlet.curLang == 0) {
         _cleared_text = percentCleared + "% Cleared";
      }
      else if (MahkiMidlet.curLang == 7) {
         _cleared_text = percentCleared + "% Borrado";
      }
      else if (MahkiMidlet.curLang == 8) {
         _cleared_text = percentCleared + "% Effacé";
      }
      else if (MahkiMidlet.curLang == 9) {
         _cleared_text = percentCleared + "% Gelöscht";
      }
      else {
         _cleared_text = percentCleared + "% Cancellato";
      }

      _font = font;
      _game_over = bGameOver;

      if (_game_over) {
         _height = Height1;
      } else {
         _height = Height0;
      }
   }

   public Font getFont() { return _font; }

   public String getText() { return _text; }

   public void setFont(Font f) { _font = f; }

   public void setText(String text) { _text = text; }

   public int getWidth() { return Width; }

   public int getHeight() { return _height; }

   public void strobe() {}

   public boolean update()
   {
      return false;
   }
   
   /**
    * Fills the background first, then paints four border strips over its edges. The current colour
    * is saved and restored, but the font set below is left on g.
    */
   public void draw(Graphics g, int x, int y)
   {
      int saved_color = g.getColor();

      g.setColor(BackgroundColor);
      g.fillRect(x, y, Width, _height);

      g.setColor(BorderColor);
      // These four strips are the top, bottom, left and right edges, each BorderSize pixels thick
      // and lying inside the Width by _height box.
      g.fillRect(x, y, Width, BorderSize);
      g.fillRect(x, y+_height-BorderSize, Width, BorderSize);
      g.fillRect(x, y, BorderSize, _height);
      g.fillRect(x+Width-BorderSize, y, BorderSize, _height);

      // With a null font, text uses whatever font g already holds; the centring below reads
      // g.getFont(), so it still matches what is drawn.
      if (_font != null) {
         g.setFont(_font);
      }
      
      int texty = 2;

      if (_game_over)
      {
         String str;
         if (MahkiMidlet.curLang == 0)
            str = "GAME OVER";
         else if (MahkiMidlet.curLang == 7)
            str = "JUEGO TERMINÓ";
         else if (MahkiMidlet.curLang == 8)
            str = "Partie Terminée";
         else if (MahkiMidlet.curLang == 9)
            str = "Spiel Beendet";
         else 
            str = "Gioco Finito";
         // Centres the string on the 95-pixel width. For example, a string 40 pixels wide gives 47
         // - (41/2) = 47 - 20 = 27 pixels in from x.
         int textx = Width/2 - (g.getFont().stringWidth(str)+1)/2;

         g.setColor(ShadowColor);
         // The shadow is drawn first, one pixel down and right, so the white copy lands on top of
         // it. In MIDP an anchor of 0 is treated as top-left.
         g.drawString(str, x+textx+1, y+texty+1, 0);
         g.setColor(TextColor0);
         g.drawString(str, x+textx, y+texty, 0);

         // Each line moves the next one down by NextY. With the heading, lines start at 2, 14 and
         // 26 below y; without it, at 2 and 14.
         texty += NextY;
      }
      
      int textx = Width/2 - (g.getFont().stringWidth(_text)+1)/2;
      g.setColor(ShadowColor);
      g.drawString(_text, x+textx+1, y+texty+1, 0);
      g.setColor(TextColor0);
      g.drawString(_text, x+textx, y+texty, 0);
      textx = Width/2 - (g.getFont().stringWidth(_cleared_text)+1)/2;
      texty += NextY;
      g.setColor(ShadowColor);
      g.drawString(_cleared_text, x+textx+1, y+texty+1, 0);
      g.setColor(TextColor0);
      g.drawString(_cleared_text, x+textx, y+texty, 0);

      g.setColor(saved_color);
   }
}
