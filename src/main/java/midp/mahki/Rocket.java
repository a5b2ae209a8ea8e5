/*
 * Animates a rocket that rises DeltaY pixels per update, clipped to a vertical band, until its
 * bottom edge passes _min_y. At that point it becomes a score label placed near where it left,
 * adds its score to the shared Mahki once, and ends when the label's update returns false. The
 * Mahki and the bounds are static and shared by every rocket, so their setters must be called
 * before any update or draw. The images are also static, loaded once for all instances, and init
 * lets one object be reused for a new flight.
 */
package midp.mahki;

import com.Jalvolia.AppMidlet;
import com.Jalvolia.GFXObject;
import com.Jalvolia.ImageGFXObject;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class Rocket extends GFXObject
{
   private static final int HeadOffsetX = 3;
   private static final int HeadOffsetY = 0;
   private static final int TailOffsetX = 0;
   private static final int TailOffsetY = 9;
   private static final int FlameOffsetX = 2;
   private static final int FlameOffsetY = 15;
   private static final int NumFlameFrames = 2;

   private static final int AnimRate = 2;
   private static final int DeltaY = 2;
   private static final int RocketWidth = 7;
   private static final int RocketHeight = 24;

   private static final int StateRocket = 0;
   private static final int StateScore = 1;
   private static final int StateDone = 2;

   private int _state;
   private int _x;
   private int _y;

   /**
    * These static images are created when the class is first initialised, so
    * AppMidlet.gfxobj_manager must already exist by then.
    */
   private static ImageGFXObject _head =
      AppMidlet.gfxobj_manager.createImageGFXObject("/head.png", true);

   private static ImageGFXObject _tail =
      AppMidlet.gfxobj_manager.createImageGFXObject("/tail.png", true);

   private static ImageGFXObject[] _flame_obj =
   {
      AppMidlet.gfxobj_manager.createImageGFXObject("/flame0.png", true),
      AppMidlet.gfxobj_manager.createImageGFXObject("/flame1.png", true)
   };

   private int _score;
   /**
    * Built with a font, so the label's pixel size is known as soon as init sets its text.
    */
   private ScoreTextGFXObject _score_text =
      new ScoreTextGFXObject("", Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL));

   /**
    * Shared by all rockets; _mahki must be set before a rocket finishes its climb, since update
    * calls addScore on it.
    */
   private static Mahki _mahki;
   private static int _min_x;
   private static int _min_y;
   private static int _max_y;

   private int _timer;
   private int _frame;

   public Rocket()
   {
      init(0, 0, 0);
   }

   /**
    * Resets the animation and returns to the rocket state, so a finished rocket can be relaunched
    * from a new position with a new score.
    */
   public void init(int x, int y, int score)
   {
      _timer = AnimRate;
      _frame = 0;

      _state = StateRocket;
      _score = score;
      _score_text.setText(String.valueOf(_score));
      _x = x;
      _y = y;
   }

   public static void setMahki(Mahki mahki) { _mahki = mahki; }
   public static void setMinX(int min_x) { _min_x = min_x; }
   public static void setMinY(int min_y) { _min_y = min_y; }
   public static void setMaxY(int max_y) { _max_y = max_y; }
   
   public int getWidth() 
   {
      if (_state == StateRocket)
         return RocketWidth;
      else
         return _score_text.getPixelWidth();
   }
   
   public int getHeight()
   {
      if (_state == StateRocket)
         return RocketHeight+2;
      else
         return _score_text.getPixelHeight();
   }
   
   public int getX() { return _x; }
   public int getY() { return _y; }

   /**
    * Returns true while the object should keep running. The rocket phase always returns true; the
    * score phase returns whatever the label's update gives.
    */
   public boolean update()
   {
      boolean bContinue = true;
      
      if (_state == StateRocket)
      {
         _y -= DeltaY;
         
         // Example: with _min_y = 10 the rocket leaves once _y <= -14, because its bottom edge is
         // _y + 24.
         if (_y+RocketHeight <= _min_y)
         {
            // Centres the label on the head column, then clamps it between _min_x and the right
            // edge of the surface. Example: _x = 50 and a label width of 20 give 50 + 3 - 10 = 43.
            _x = _x+HeadOffsetX - _score_text.getPixelWidth()/2;
            
            if (_x < _min_x)
               _x = _min_x;
            if (_x + _score_text.getPixelWidth() > AppMidlet.surface.getWidth())
               _x = AppMidlet.surface.getWidth() - _score_text.getPixelWidth();

            _y = _min_y;
            _state = StateScore;
            // Runs only on the transition, because the state changes on the line above, so the
            // score is added exactly once.
            _mahki.addScore(_score);
         }
         else
         {
            // The timer starts at AnimRate (2) and the frame changes once it drops below zero.
            // Each flame frame therefore lasts three updates before the frames wrap.
            _timer--;

            if (_timer < 0)
            {
               _timer = AnimRate;
               _frame++;

               if (_frame >= NumFlameFrames)
                  _frame = 0;
            }
         }
      } 
      else if (_state == StateScore) 
      {
         // ScoreTextGFXObject.update as shown returns false, so the label moves to StateDone on
         // its first update after appearing.
         bContinue = _score_text.update();

         if (!bContinue)
            _state = StateDone;
      }
      
      return bContinue;
   }
   
   /**
    * Ignores the x and y arguments and draws at the rocket's own _x and _y. Nothing is drawn in
    * StateDone.
    */
   public void draw(Graphics g, int x, int y)
   {
      if (_state == StateRocket)
      {
         int saved_clip_x = g.getClipX();
         int saved_clip_y = g.getClipY();
         int saved_clip_width = g.getClipWidth();
         int saved_clip_height = g.getClipHeight();

         // setClip replaces the clip rather than intersecting it, which is why the previous clip
         // is saved and put back afterwards. Parts of the rocket outside the band from _min_y to
         // _max_y are hidden.
         g.setClip(_x, _min_y, RocketWidth, _max_y-_min_y);

         _head.draw(g, _x+HeadOffsetX, _y+HeadOffsetY);
         _tail.draw(g, _x+TailOffsetX, _y+TailOffsetY);
         _flame_obj[_frame].draw(g, _x+FlameOffsetX, _y+FlameOffsetY);

         g.setClip(saved_clip_x, saved_clip_y, saved_clip_width, saved_clip_height);
      }
      else if (_state == StateScore) 
      {
         _score_text.draw(g, _x, _y);
      }
   }}
