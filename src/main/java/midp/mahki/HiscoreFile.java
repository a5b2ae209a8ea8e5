/*
 * Keeps a fixed-size table of names and scores in memory and stores it in an RMS record store.
 * readFile seeds the arrays from default data, writes those defaults into the store when it has no
 * records, and then loads record 1 over them. writeFile serializes the arrays back into record 1.
 * In between, addScore inserts a new score into the table, which runs from high to low. The file
 * methods do not throw store errors; they return null on success or a short code.
 */
package midp.mahki;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;

public class HiscoreFile
{
     private String m_filename;
     private String[] m_names;
     private int[] m_scores;
     private int m_nHiscores;

     public HiscoreFile( String filename, int nHiscores )
     {
          m_filename = filename;
          // Table size is fixed here; the default arrays passed to readFile need at least this
          // many entries.
          m_nHiscores = nHiscores;
          m_names = new String[ m_nHiscores ];
          m_scores = new int[ m_nHiscores ];
     }

     public String writeFile()
     {
          RecordStore recordStore = null;
          String errorStatus = null;

          try
          {
               // Opens without creating, so a missing store gives code E1 and nothing is written.
               recordStore = RecordStore.openRecordStore( m_filename, false );
               myWriteFile( recordStore, m_names, m_scores, true );
          } catch ( RecordStoreNotFoundException e )
          {
               errorStatus = "E1";
          } catch ( RecordStoreFullException e )
          {
               errorStatus = "E2";
          } catch ( RecordStoreException e )
          {
               // The two subclass catches must stay before this one, since RecordStoreException is
               // their superclass and Java rejects unreachable catch blocks.
               errorStatus = "E3";
          } catch ( Exception e )
          {
               errorStatus = "E4";
          } finally
          {
               if ( recordStore != null )
               {
                    try
                    {
                         recordStore.closeRecordStore();
                    } catch ( Exception e )
                    {
                    }
               }
          }
          // Null means success; E1 store missing, E2 store full, E3 other store error, E4 any
          // other exception.
          return ( errorStatus );
     }

     private void myWriteFile( RecordStore rs,
                              String[] namesArray,
                              int[] scoresArray,
                              boolean dataIsAscii )
          throws IOException, Exception
     {
          ByteArrayOutputStream bos =
              new ByteArrayOutputStream( 24 );
          DataOutputStream dos = new DataOutputStream( bos );
          String itemName;
          int i;
          // Writes only as many entries as all three sizes allow.
          int n = Math.min( m_nHiscores, namesArray.length );
          n = Math.min( n, scoresArray.length );

          for ( i = 0; i < n; i++ )
          {
               itemName = namesArray[ i ];
               // Names longer than 8 characters are cut, e.g. "Alexandra" becomes "Alexandr"; each
               // entry is written as a UTF string followed by a 4-byte int.
               if ( itemName.length() > 8 )
               {
                    itemName = itemName.substring( 0, 8 );
               }
               dos.writeUTF( itemName );
               dos.writeInt( scoresArray[ i ] );
          }
          dos.flush();
          byte[] byteArray = bos.toByteArray();

          // the table lives in record 1; create it when it doesn't exist yet
          try
          {
               // Record 1 holds the whole table; if it does not exist yet, setRecord throws and
               // the bytes are added as a new record, which gets ID 1 in an empty store.
               rs.setRecord( 1, byteArray, 0, byteArray.length );
          } catch ( InvalidRecordIDException e )
          {
               rs.addRecord( byteArray, 0, byteArray.length );
          }
     }

     public String readFile( String[] namesArray, int[] scoresArray )
     {
          int i;
          // Defaults are copied before storage is touched, so they remain if the store cannot be
          // read. The default arrays must hold m_nHiscores entries, or this loop throws outside
          // the try.
          for ( i = 0; i < m_nHiscores; i++ )
          {
               m_names[ i ] = namesArray[ i ];
               m_scores[ i ] = scoresArray[ i ];
          }
          RecordStore recordStore = null;
          String errorStatus = null;

          try
          {
               recordStore = RecordStore.openRecordStore( m_filename,
                       true );
               // An empty store is filled with the defaults first, so that record 1 exists for the
               // read below.
               if ( recordStore.getNumRecords() == 0 )
               {
                    myWriteFile( recordStore, namesArray, scoresArray, false );
                    recordStore.getNumRecords();
               }
               byte storedData[];
               storedData = recordStore.getRecord( 1 );
               if ( storedData != null )
               {
                    DataInputStream dis = new DataInputStream( new
                            ByteArrayInputStream( storedData ) );
                    // Reads exactly m_nHiscores pairs; a shorter record ends in an exception
                    // reported as E4, and the entries read before it stay in place.
                    for ( i = 0; i < m_nHiscores; i++ )
                    {
                         m_names[ i ] = dis.readUTF();
                         m_scores[ i ] = dis.readInt();
                    }
               }
          } catch ( RecordStoreNotFoundException e )
          {
               errorStatus = "E1";
          } catch ( RecordStoreFullException e )
          {
               errorStatus = "E2";
          } catch ( RecordStoreException e )
          {
               errorStatus = "E3";
          } catch ( Exception e )
          {
               errorStatus = "E4";
          } finally
          {
               if ( recordStore != null )
               {
                    try
                    {
                         recordStore.closeRecordStore();
                    } catch ( Exception e )
                    {
                    }
               }
          }
          return ( errorStatus );
     }

     public String getName( int i )
     {
          // An index out of range gives an empty name instead of an exception.
          if ( i >= 0 && i < m_names.length )
          {
               return m_names[ i ];
          } else
          {
               return ( "" );
          }
     }

     public int getScore( int i )
     {
          if ( i >= 0 && i < m_scores.length )
          {
               return m_scores[ i ];
          } else
          {
               return 0;
          }
     }

     /**
      * Returns the first index whose stored score is strictly lower, assuming the scores run from
      * high to low; a tie ranks below the existing entry. With the default table, 1450 gives 2 and
      * 1000 gives -1.
      */
     public int getScorePosition( int score )
     {
          int i = 0;
          for ( i = 0; i < m_nHiscores; i++ )
          {
               if ( score > m_scores[ i ] )
               {
                    return ( i );
               }
          }
          return ( -1 );
     }

     public int addScore( String name, int score )
     {
          int row = getScorePosition( score );

          // -1 means the score beats no entry, and the table is left unchanged.
          if ( row == -1 )
          {
               return ( -1 );
          }
          // Walks down from row carrying the displaced entry, so each lower entry moves down one
          // place and the last drops off; e.g. inserting 1450 at row 2 moves 1400 to row 3 and
          // 1200 to row 4, and 1000 is lost.
          String oldname = m_names[ row ];
          String newname;
          int oldscore = m_scores[ row ];
          int newscore = 0;
          int i;

          // shift the lower entries down by one
          for ( i = row + 1; i < m_nHiscores; i++ )
          {
               newscore = m_scores[ i ];
               newname = m_names[ i ];
               m_scores[ i ] = oldscore;
               m_names[ i ] = oldname;
               oldscore = newscore;
               oldname = newname;
          }
          m_names[ row ] = name;
          m_scores[ row ] = score;
          return ( row );
     }

     /**
      * Applies the same test as getScorePosition and reports it as a boolean: true when the score
      * beats any stored score.
      */
     public boolean isHiScore( int score )
     {
          int i;
          boolean isHiScore = false;

          for ( i = 0; i < m_nHiscores; i++ )
          {
               if ( score > m_scores[ i ] )
               {
                    isHiScore = true;
                    break;
               }
          }
          return ( isHiScore );
     }
}
