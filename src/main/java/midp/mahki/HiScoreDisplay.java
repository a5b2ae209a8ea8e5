/*
 * Builds and drives the two LCDUI forms of the high-score flow: an entry form where the player
 * types a name for a new score, and a table form that lists the saved names and scores. The
 * constructor picks the text for both forms once, from the midlet's locale and language settings.
 * enterHighScore shows the entry form and keeps the score; its DONE command then calls
 * setHighScoreEntry, which inserts the name into the HiscoreFile table, writes the table to record
 * storage and redisplays it with the new row marked. The table's DONE command tells the owning
 * HiScoreScreen to stop.
 */
package midp.mahki;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

public class HiScoreDisplay
     extends Canvas
     implements CommandListener
{

	/*==============================================================================
	hi score texts
	==============================================================================*/

	public String HISCORE_TITLE = "HIGH SCORES";
	public String HISCORE_ENTRY_TITLE = "ENTER NAME";
	public String HISCORE_ENTRY_TEXT1_INTRO = "High Score!!";
	public String HISCORE_ENTRY_NAME_FIELD = "Enter name";
	public String HISCORE_ENTRY_TEXT2 = "Press DONE.";

	public String DONE_LABEL = "DONE";


	/**
	 * Record store name and table size handed to HiscoreFile; NUM_HIGH_SCORES must not exceed the
	 * length of the two default arrays below, because HiscoreFile.readFile copies that many
	 * entries from them.
	 */
	public static final String HIGH_SCORE_FILENAME = "highscores";
     public static final int NUM_HIGH_SCORES = 5;
     /**
      * Pixel width that displayHighScores pads names up to, so the score column lines up.
      */
     public static final int HIGH_SCORE_MAX_NAME_WIDTH = 65;

     /**
      * Seed table written to a fresh record store; names and scores pair up by index and run from
      * the highest score down, the order that HiscoreFile's insertion search expects.
      */
     public static final String DEFAULT_HIGH_SCORE_NAMES[] =
         { "Ann", "Ben", "Cal", "Dot", "Eve"
         };

     public static final int DEFAULT_HIGH_SCORE_SCORES[] =
         { 1550, 1500, 1400, 1200, 1000
         };

     /**
      * Both commands carry the same DONE label; commandAction tells them apart by reference, so
      * the entry form's command saves a score and the table form's command closes the screen.
      */
     private Command m_cmdEnterScore;
     private Command m_cmdNext;
     private Form m_highScoreEntryForm;
     private Form m_highScoreDisplayForm;
     private StringItem m_text1;
     private StringItem m_text3;
     private StringItem m_text5;
     private TextField m_nameEntry;
     private Display m_display;
     private HiscoreFile m_hiscoreFile = null;



	/**
	 * Returns null until readHighScores, enterHighScore, showHighScores or setHighScoreEntry has
	 * loaded the table.
	 */
	public HiscoreFile getHiscores ()
	{
		return m_hiscoreFile;
	}



     /**
      * Score waiting to be placed; enterHighScore or setPeakScore sets it and setHighScoreEntry
      * uses it.
      */
     public int m_peakScore = 0;
     /**
      * Extra commands that setCommands attached to the table form, kept so the next call can
      * remove them.
      */
     private Command m_command1 = null;
     private Command m_command2 = null;
     private Command m_cmdBlank = null;

     private HiScoreScreen _process;

     /**
      * HiScoreDisplay
      * @param disp Display
      * @param process owning screen process
      */
     public HiScoreDisplay ( Display disp, HiScoreScreen process )
     {
	/*****************************************************************
	load strings, according to locale language
	*****************************************************************/

		//get current locale language
		String lang = MahkiMidlet._locale;

		_process = process;

		// The locale prefix chooses the language; two branches test MahkiMidlet.curLang instead,
		// so they apply only when the locale matched none of the earlier prefixes.
		if (lang.startsWith("es"))
		{
			HISCORE_TITLE = "PUNTUACIÓN ALTA";
			HISCORE_ENTRY_TITLE = "INTRO NOMBRE";
			HISCORE_ENTRY_TEXT1_INTRO = "Puntuación alta!";
			HISCORE_ENTRY_NAME_FIELD = "Intro Nombre";
			HISCORE_ENTRY_TEXT2 = "Presiona LISTO.";


			// This second set of assignments replaces the one just above, so these are the Spanish
			// texts actually shown.
			HISCORE_TITLE = "PUNTUACIONES";
			HISCORE_ENTRY_TITLE = "INTRO NOMBRE";
			HISCORE_ENTRY_TEXT1_INTRO = "Puntuación alta!";
			HISCORE_ENTRY_NAME_FIELD = "Intro nombre";
			HISCORE_ENTRY_TEXT2 = "Pulse ACEPTAR y espere...";
		}
		else if (lang.startsWith("pt"))
		{
			HISCORE_TITLE = "MAIORES PONTOS";
			HISCORE_ENTRY_TITLE = "DIGITE SEU NOME";
			HISCORE_ENTRY_TEXT1_INTRO = "Maior Pontuação!";
			HISCORE_ENTRY_NAME_FIELD = "Digite seu nome";
			HISCORE_ENTRY_TEXT2 = "Pressione FIM.";
		}
		else if (lang.startsWith("fr"))
		{
			// The assignments after the //French line overwrite these, so only the later French
			// strings are shown.
			HISCORE_TITLE = "MEILLEURS RÉSULTATS";
			HISCORE_ENTRY_TITLE = "ENTREZ VOTE NOM";
			HISCORE_ENTRY_TEXT1_INTRO = "Meilleurs résultat!";
			HISCORE_ENTRY_NAME_FIELD = "Entrez nom";
			HISCORE_ENTRY_TEXT2 = "App. sur\ntermin\u00e9.";

			//French
			HISCORE_TITLE = "MEILLEURS SCORES";
			HISCORE_ENTRY_TITLE = "ENTREZ NOME";
			HISCORE_ENTRY_TEXT1_INTRO = "Meilleurs scores!";
			HISCORE_ENTRY_NAME_FIELD = "Entrez votre nom";
			HISCORE_ENTRY_TEXT2 = "Appuyez sur OK et attendez...";
		}
		else if (MahkiMidlet.curLang == 4)
		{
			HISCORE_TITLE = "最高分";
			HISCORE_ENTRY_TITLE = "輸入姓名";
			HISCORE_ENTRY_TEXT1_INTRO = "为高分";
			HISCORE_ENTRY_NAME_FIELD = "輸入姓名";
			HISCORE_ENTRY_TEXT2 = "按完成并等待";
		}
		else if (MahkiMidlet.curLang == 5)
		{
			HISCORE_TITLE = "高分";
			HISCORE_ENTRY_TITLE = "输入您的名字";
			HISCORE_ENTRY_TEXT1_INTRO = "是最高分!";
			HISCORE_ENTRY_NAME_FIELD = "输入您的名字";
			HISCORE_ENTRY_TEXT2 = " ";
		}
		else if (lang.startsWith("th"))
		{
			HISCORE_TITLE = "คะแนนสูงสุด";
			HISCORE_ENTRY_TITLE = "ป้อนชื่อคุณ";
			HISCORE_ENTRY_TEXT1_INTRO = "เป็นคะแนนสูงสุด!";
			HISCORE_ENTRY_NAME_FIELD = "ป้อนชื่อคุณ";
			HISCORE_ENTRY_TEXT2 = " ";
		}
		else if (lang.startsWith("de"))
		{
			HISCORE_TITLE = "HIGH SCORES";
			HISCORE_ENTRY_TITLE = "BITTE NAMEN EINGEBEN";
			HISCORE_ENTRY_TEXT1_INTRO = "High score!";
			HISCORE_ENTRY_NAME_FIELD = "Bitte Namen eingeben";
			HISCORE_ENTRY_TEXT2 = "Bitte Fertig drücken und warten...";
		}
		else if (lang.startsWith("it"))
		{
			HISCORE_TITLE = "MIGLIORI PUNTEGGI";
			HISCORE_ENTRY_TITLE = "INSERISCI IL TUO NOME";
			HISCORE_ENTRY_TEXT1_INTRO = "Miglior punteggio!";
			HISCORE_ENTRY_NAME_FIELD = "Inserisci il tuo nome";
			HISCORE_ENTRY_TEXT2 = "Premi FINE ed aspetta...";
		}
		else    //for all other locale use English
		{
			// Only the title is reset here; the other fields keep their English initial values.
			HISCORE_TITLE = "HIGH SCORES";
		}

		//the DONE label comes from the midlet's localized strings
		DONE_LABEL = MahkiMidlet.S_DONE;


	/*****************************************************************
	END load strings
	*****************************************************************/

          if ( m_highScoreDisplayForm == null )
          {
               m_highScoreDisplayForm = new Form ( HISCORE_TITLE );
          }
          m_display = disp;
          if ( m_text1 == null )
          {
               m_text1 = new StringItem( "", "" );
          }
          if ( m_text3 == null )
          {
               m_text3 = new StringItem( "", "" );
          }
          if ( m_text5 == null )
          {
               m_text5 = new StringItem( "", "" );
          }
          if ( m_nameEntry == null )
          {
               // The name field accepts up to MahkiMidlet.HIGH_SCORE_MAX_NAME_LENGTH characters;
               // HiscoreFile still cuts stored names to 8 characters.
               m_nameEntry = new TextField( HISCORE_ENTRY_NAME_FIELD, "",
                                           MahkiMidlet.HIGH_SCORE_MAX_NAME_LENGTH, TextField.ANY );
          }
          if ( m_cmdEnterScore == null )
          {
               m_cmdEnterScore = new Command( DONE_LABEL, Command.SCREEN, 2 );
          }
          if ( m_cmdNext == null )
          {
               m_cmdNext = new Command( DONE_LABEL, Command.SCREEN, 2 );
          }
          if ( m_highScoreEntryForm == null )
          {
               m_highScoreEntryForm = new Form ( HISCORE_ENTRY_TITLE );
          }

          // A command with an empty label, added next to DONE on both forms; commandAction ignores
          // it.
          m_cmdBlank = new Command( "", Command.SCREEN, 1 );
          // Entry form layout is intro text, name field, score, then the closing instruction;
          // enterHighScore fills in the labels each time the form is shown.
          m_highScoreEntryForm.append( m_text1 );
          m_highScoreEntryForm.append( m_nameEntry );
          m_highScoreEntryForm.append( m_text3 );
          m_highScoreEntryForm.append( m_text5 );
          m_highScoreEntryForm.addCommand( m_cmdEnterScore );
          m_highScoreEntryForm.addCommand( m_cmdBlank );
     }

     /**
      * Loads the table only once; later calls keep the copy in memory and do not reread storage.
      */
     public void readHighScores()
     {
          if ( m_hiscoreFile == null )
          {
               m_hiscoreFile = new HiscoreFile( HIGH_SCORE_FILENAME,
                                               NUM_HIGH_SCORES );
               m_hiscoreFile.readFile( DEFAULT_HIGH_SCORE_NAMES,
                                      DEFAULT_HIGH_SCORE_SCORES );
          }
     }

     public void enterHighScore( int curScore )
     {
          if ( m_hiscoreFile == null )
          {
               m_hiscoreFile = new HiscoreFile( HIGH_SCORE_FILENAME,
                                               NUM_HIGH_SCORES );
               m_hiscoreFile.readFile( DEFAULT_HIGH_SCORE_NAMES,
                                      DEFAULT_HIGH_SCORE_SCORES );
          }
          // Kept for setHighScoreEntry, which runs when DONE is pressed on this form.
          m_peakScore = curScore;
          m_display.setCurrent ( m_highScoreEntryForm );
          // LCDUI ignores adding a command that is already on the form, so repeated calls do not
          // duplicate these.
          m_highScoreEntryForm.addCommand ( m_cmdEnterScore );
          m_highScoreEntryForm.addCommand ( m_cmdBlank );
          m_highScoreEntryForm.setCommandListener ( this );
          m_text1.setLabel ( HISCORE_ENTRY_TEXT1_INTRO );
          // The score appears as the label of an otherwise empty item.
          m_text3.setLabel ( String.valueOf ( curScore ) );
          m_text5.setLabel ( HISCORE_ENTRY_TEXT2);
     }

     /**
      * Rebuilds the table form from the loaded HiscoreFile and makes it current; row is the index
      * marked with "=>", and -1 or any index outside 0..4 marks nothing. This method does not load
      * the table itself, so a loading method must have run first.
      */
     public void displayHighScores( int row )
     {
          int i;
          Font font = Font.getDefaultFont();
          int space_length = font.stringWidth( " " );

          // Empties the form first so repeated calls do not pile up rows.
          while ( m_highScoreDisplayForm.size() > 0 )
          {
               try
               {
                    m_highScoreDisplayForm.delete( 0 );
               } catch ( Exception ex )
               {
               }
          }
          for ( i = 0; i < NUM_HIGH_SCORES; i++ )
          {
               String cur_str;
               int alignment_length;

               cur_str = m_hiscoreFile.getName( i );
               if ( row == i )
               {
                    cur_str = "=>"+cur_str;
               }
               // pad the name with spaces so the scores line up
               alignment_length = font.stringWidth( cur_str );
               // Pads with spaces while one more space still fits under 65 pixels; e.g. with a
               // 20-pixel name and 3-pixel spaces, padding stops once the text is at least 62
               // pixels wide. Names that are already wider get no padding.
               while ( ( alignment_length + space_length ) < HIGH_SCORE_MAX_NAME_WIDTH )
               {
                    cur_str += " ";
                    alignment_length = font.stringWidth( cur_str );
               }

               // The score goes after the padding, one string item per row.
               cur_str += m_hiscoreFile.getScore( i ) + "\n";
               m_highScoreDisplayForm.append( cur_str );
          }
          m_highScoreDisplayForm.addCommand(m_cmdNext);
          m_highScoreDisplayForm.addCommand(m_cmdBlank);
          m_highScoreDisplayForm.setCommandListener(this);
          m_display.setCurrent( m_highScoreDisplayForm);
     }

     /**
      * Replaces the extra commands on the table form: the previous pair is removed before the new
      * ones are added, and a null argument leaves that slot empty.
      */
     public void setCommands( Command cmd1, Command cmd2 )
     {
          if ( m_command1 != null )
          {
               m_highScoreDisplayForm.removeCommand( m_command1 );
          }
          if ( m_command2 != null )
          {
               m_highScoreDisplayForm.removeCommand( m_command2 );
          }
          m_command1 = cmd1;
          if ( m_command1 != null )
          {
               m_highScoreDisplayForm.addCommand( m_command1 );
          }
          m_command2 = cmd2;
          if ( m_command2 != null )
          {
               m_highScoreDisplayForm.addCommand( m_command2 );
          }
     }

     public void setPeakScore( int peakScore )
     {
          m_peakScore = peakScore;
     }

     /**
      * Shows the table with no row marked.
      */
     public void showHighScores()
     {
          if ( m_hiscoreFile == null )
          {
               m_hiscoreFile = new HiscoreFile( HIGH_SCORE_FILENAME,
                                               NUM_HIGH_SCORES );
               m_hiscoreFile.readFile( DEFAULT_HIGH_SCORE_NAMES,
                                      DEFAULT_HIGH_SCORE_SCORES );
          }
          displayHighScores( -1 );
     }

     /**
      * Reads the typed name, inserts it with m_peakScore, saves the whole table and shows it with
      * the new row marked. A score too low to place makes addScore return -1, so the table is
      * still written and shown but no row is marked.
      */
     public void setHighScoreEntry()
     {
          if ( m_hiscoreFile == null )
          {
               m_hiscoreFile = new HiscoreFile( HIGH_SCORE_FILENAME,
                                               NUM_HIGH_SCORES );
               m_hiscoreFile.readFile( DEFAULT_HIGH_SCORE_NAMES,
                                      DEFAULT_HIGH_SCORE_SCORES );
          }
          String nameText = "";
          int row;

          // A null name is stored as an empty string.
          if ( m_nameEntry.getString() != null )
          {
               nameText = m_nameEntry.getString();
          }
          row = m_hiscoreFile.addScore( nameText, m_peakScore );
          m_hiscoreFile.writeFile();
          displayHighScores( row );
     }

     /**
      * Any command other than the two DONE commands, including the blank one, is ignored.
      */
     public void commandAction( Command cmd, Displayable disp )
     {
          if ( cmd == m_cmdEnterScore )
          {
               setHighScoreEntry();
          } else if ( cmd == m_cmdNext )
          {
			// Clearing the flag lets HiScoreScreen.execute leave its wait loop.
			_process.setActive(false);
          }
     }

	/**
	 * Paints nothing; the visible content lives on the two forms.
	 */
	protected void paint( Graphics g ) {}
}
