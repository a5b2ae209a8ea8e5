/*
 * Shows either an About or a How to Play form as an AppProcess. The static init builds the chosen
 * form, using English when MahkiMidlet._locale starts with "en" and otherwise picking a language
 * from curLang. The constructor only takes that prebuilt static form, so init must run with the
 * same flag before the screen is constructed. execute shows the form, installs the commands and
 * loops on pauseCheck until commandAction clears _active. destructor then resets the shared
 * surface and graphics. startApp shows the form and its commands again after the application
 * resumes.
 */
package midp.mahki;

import com.Jalvolia.AppMidlet;
import com.Jalvolia.AppProcess;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

public class TextScreen extends AppProcess
{
   /**
    * The parent thread, cast to MahkiThread, supplies pauseCheck for the wait loop in execute.
    */
   private MahkiThread _thread;

   /**
    * Static, so the forms outlive each screen and are shared by later instances. init rebuilds
    * only the form for the kind it is given.
    */
   private static Form _formAbout;
   private static Form _formHowToPlay;
   public Form _form;
   private Display _display;

   /**
    * Two BACK commands: the labelled one (priority 2) closes the screen, while the empty-labelled
    * one (priority 1) is ignored by commandAction. setCommandList receives the count of 2
    * explicitly.
    */
   private Command[] _commands =
   {
      new Command(MahkiMidlet.S_DONE, Command.BACK, 2),
      new Command("",Command.BACK,1),
   };

   public TextScreen(Display display, boolean bAbout)
   {
      super();

      _thread = (MahkiThread)getParentThread();

      _display = display;

      if (bAbout)
         _form = _formAbout;
      else
         _form = _formHowToPlay;
   }

   /**
    * Each call replaces the static form for its kind with a fresh one, so calling it again after a
    * language change rebuilds the text.
    */
   public static void init(boolean bAbout)
   {
      // Language codes: 7 Spanish, 8 French, 9 German, otherwise Italian
      if (MahkiMidlet._locale.startsWith("en")) {
         if (bAbout)
         {
            _formAbout = new Form("ABOUT MAHKI");
            // Only the About form gets AppMidlet.surface as its command listener here.
            _formAbout.setCommandListener(AppMidlet.surface);
            _formAbout.append("Mahki © 1999 Midway Amusement Games, LLC.\n");
            _formAbout.append("All Rights Reserved.\n");
            _formAbout.append("Mahki, Midway and the Midway logos are trademarks of Midway Amusement Games, LLC.\n");
            _formAbout.append("Used by permission.\n");

            _formAbout.append("Distributed under license by Midway Home Entertainment Inc.\n");
         }
         else
         {
            _formHowToPlay = new Form("HOW TO PLAY MAHKI");
            _formHowToPlay.append("Match groups of two or more tiles vertically or horizontally\n\n");
            _formHowToPlay.append("Use directional keys or 2, 4, 6, and 8 to move about the board.\n\n");
            _formHowToPlay.append("Press 1, 3, or 5 to select a group of tiles.\n\n");
            _formHowToPlay.append("If you get stuck, press star to use your jumble to rearrange the tiles.\n\n");
            _formHowToPlay.append("Larger groups of tiles score higher points!");
         }
      }
      else if (MahkiMidlet.curLang == 7) {
         if (bAbout)
         {
            _formAbout = new Form("SOBRE MAHKI");
            _formAbout.setCommandListener(AppMidlet.surface);
            _formAbout.append("Mahki © 1999 Midway Amusement Games, LLC.\n");
            _formAbout.append("Todos los derechos reservados.\n");
            _formAbout.append("Mahki, Midway y los logos Midway son marcas registradas de Midway Amusement Games, LLC.\n");
            _formAbout.append("Utilizado con permiso.\n");
            _formAbout.append("Distribuido con licencia de Midway Home Entertainment Inc.\n");
         }
         else
         {
            _formHowToPlay = new Form("Como Jugar");
            _formHowToPlay.append("Consigue grupos de 2 o más fichas vertical o horizontalmente.\n\n");
            _formHowToPlay.append("Utilice las teclas de navegación o 2, 4, 6 y 8 para moverse por el tablero.\n\n");
            _formHowToPlay.append("Pulse 1, 3 o 5 para seleccionar un grupo de fichas.\n\n");
            _formHowToPlay.append("Si se atasca, pulse asterisco para reordenar las fichas.\n\n");
            _formHowToPlay.append("¡Cuánto más grandes son los grupos de fichas, más puntos consigues!");
         }
      }
      else if (MahkiMidlet.curLang == 8) {
         if (bAbout)
         {
            _formAbout = new Form("A PROPOS DE MAHKI");
            _formAbout.setCommandListener(AppMidlet.surface);
            _formAbout.append("Mahki © 1999 Midway Amusement Games, LLC.");
            _formAbout.append("Tous droits réservés.\n");
            _formAbout.append("Mahki, Midway et les logos Midway sont des marques déposée de Midway Amusement Games, LLC.\n");
            _formAbout.append("Utilisé avec autorisation.\n");
            _formAbout.append("Distribué sous license par Midway Home Entertainment Inc.\n");
         }
         else
         {
            _formHowToPlay = new Form("Comment Jouer");
            _formHowToPlay.append("Faire des groupes de deux carreaux ou plus, à la verticale ou à l'horizontale.\n\n");
            _formHowToPlay.append("Utilisez la touche de navigation ou 2, 4, 6 et 8 pour vous déplacer à l'interieur du tableau.\n\n");
            _formHowToPlay.append("Appuyez sur 1, 3 ou 5 pour selectionner un groupe de carreaux.\n\n");
            _formHowToPlay.append("Si vous êtes bloqués, appuyez sur la touche étoile pour mélanger et replacer les carreaux.\n\n");
            _formHowToPlay.append("Plus il y a de carreaux dans le groupe plus le score est élevé.");
         }
      }
      else if (MahkiMidlet.curLang == 9) {
         if (bAbout)
         {
            _formAbout = new Form("INFO");
            _formAbout.setCommandListener(AppMidlet.surface);
            _formAbout.append("Mahki © 1999 Midway Amusement Games, LLC.");
            _formAbout.append("Alle Rechte vorbehalten.\n");
            _formAbout.append("Mahki, Midway und die Midway Logos sind eingetragen Warenzeichen der Midway Amusement Games, LLC.\n");
            _formAbout.append("Mit erteilter Genehmigung.\n");
            _formAbout.append("Lizenzvertrieb durch Midway Home Entertainment Inc.\n");
         }
         else
         {
            _formHowToPlay = new Form("Spielanleitung");
            _formHowToPlay.append("Bilden Sie vertikal oder horinzontal Gruppen von 2 und mehr Spielsteinen.\n\n");
            _formHowToPlay.append("Nutzen Sie die Pfeiltasten oder die Tasten 2, 4, 6 und 8, um sich auf dem Spielfeld zu bewegen.\n\n");
            _formHowToPlay.append("Drücken Sie 1, 3 oder 5, um eine Gruppe von Spielsteinen auszusuchen.\n\n");
            _formHowToPlay.append("Wenn Sie \"hängen\", drücken Sie Stern, um die Spielsteine neu zu arrangieren\n\n");
            _formHowToPlay.append("Grössere Gruppen erzielen höhere Punktzahlen.");
         }
      }
      else {
         if (bAbout)
         {
            _formAbout = new Form("INFO SU MAHKI");
            _formAbout.setCommandListener(AppMidlet.surface);
            _formAbout.append("Mahki © 1999 Midway Amusement Games, LLC.\n");
            _formAbout.append("Tutti i diritti riservati.\n");
            _formAbout.append("Mahki, Midway ed i loghi Midway sono marchi registrati di Midway Amusement Games, LLC.\n");
            _formAbout.append("Usato con permesso.\n");
            _formAbout.append("Distribuito su licenza di Midway Home Entertainment Inc.\n");
         }
         else
         {
            _formHowToPlay = new Form("Come si gioca");
            _formHowToPlay.append("Unisci gruppi a due o più mattonelle verticalmente od orizzontalmente.\n\n");
            _formHowToPlay.append("Usa i tasti di direzione o 2,4,6 e 8 per muovere sul campo.\n\n");
            _formHowToPlay.append("Premi 1,3 5 per selezionare i gruppi di mattonelle.\n\n");
            _formHowToPlay.append("Se non si sa più che fare, premere asterisco per mischiare le mattonelle.\n\n");
            _formHowToPlay.append("Gruppi di mattonelle più grandi sono più punti !");
         }         
      }
   }

   /**
    * Shows the form before installing the commands on it, then waits until _active goes false and
    * returns 0.
    */
   protected int execute(Object arg)
   {
      _display.setCurrent(_form);
      setCommandSet();

      while (_active)
      {
         _thread.pauseCheck();
      }

      return 0;
   }

   /**
    * Removes this screen as event handler, clears and resets the shared surface and graphics
    * state, and then restores the surface. Only the instance reference is dropped; the static form
    * stays for reuse.
    */
   public void destructor()
   {
      AppMidlet.removeEventHandler();
      AppMidlet.surface.frameClear();
      AppMidlet.gfxReset();
      AppMidlet.surface.restore();
      _form = null;
   }

   /**
    * Removes any installed handler first, so this screen is the only one receiving events once it
    * installs itself.
    */
   public void setCommandSet()
   {
      AppMidlet.removeEventHandler();
      setDisplayable(_form);
      setCommandList(_commands, 2);
      AppMidlet.installEventHandler(this);
   }

   /**
    * The empty-labelled command leaves the screen open; any other command, here Done, ends the
    * loop in execute.
    */
   public void commandAction(Command c, Displayable d)
   {
      if (!c.getLabel().equals(""))
         _active = false;
   }

   /**
    * After a resume, shows the form and reinstalls the commands, unless destructor has already set
    * _form to null.
    */
   public void startApp()
   {
      super.startApp();
      
      if (_form != null)
      {
         _display.setCurrent(_form);
         setCommandSet();
      }
   }
}
