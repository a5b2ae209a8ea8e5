/*
 * Saves and loads option values in an RMS record store, one 4-byte int per record starting at
 * record ID 1. The constructor copies opt_num_blocks and opt_autohilite from the context into
 * m_options slots 0 and 1; slot 2 stays 0 unless readFile loads it. writeFile needs an existing
 * store and updates records in place, adding any that are missing. readFile creates the store if
 * needed, fills an empty store from m_options, then reads the records back for getOptions. Both
 * return null on success or an error code.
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

/**
 * Loads/writes the current game options to the RMS(RecordManagementSystem)
 */
public class OptionsFile
{
    private String m_filename;
    private MahkiAppContext _context;
    private int m_options[];

    private int m_nOptions;

    public OptionsFile(String filename, MahkiAppContext context)
    {
        m_filename = filename;
        _context = context;

        // Number of records read and written; m_options is sized to match.
        m_nOptions = 3;

        m_options = new int[m_nOptions];
        updateOptions();
    }

    public String writeFile()
    {
        String result = null;
        RecordStore store = null;
        try
        {
            // false means the store must already exist; otherwise RecordStoreNotFoundException
            // gives "E1".
            store = RecordStore.openRecordStore(m_filename,false);

            myWriteFile(store,m_options,true);
        }
        catch(RecordStoreNotFoundException e)
        {
            result = "E1";
        }
        catch(RecordStoreFullException e)
        {
            result = "E2";
        }
        catch(RecordStoreException e)
        {
            result = "E3";
        }
        catch(Exception e)
        {
            result = "E4";
        }
        finally
        {
            if(store != null)
            {
                try 
                { 
                    store.closeRecordStore(); 
                } 
                catch(Exception e) { } 
            }
        }

        return result;
    }

    /**
     * Writes options[i] to record ID i+1. For each one it resets the buffer so that data holds
     * only that int (4 big-endian bytes), tries setRecord, and falls back to addRecord when that
     * ID does not exist yet.
     */
    private void myWriteFile(RecordStore store, int[] options, boolean adding)
        throws IOException,Exception
    {
        ByteArrayOutputStream b = new ByteArrayOutputStream(4);

        int record_id = 1;

        DataOutputStream o = new DataOutputStream(b);

        // Writes no more than m_nOptions values, even if the array passed in is longer.
        int num_ints = Math.min(m_nOptions,options.length);

        for(int i = 0; i < num_ints; ++i)
        {
            byte []data;
            b.reset();
            o.writeInt(options[i]);
            o.flush();
            data = b.toByteArray();
            try
            {
                // try updating the existing record first
                store.setRecord(record_id++,data,0,data.length);
            }
            catch(InvalidRecordIDException e)
            {
                store.addRecord(data,0,data.length);
            }
        }
    }

    public String readFile()
    {
        RecordStore store = null;
        String result = null;

        try
        {
            int record_id = 1;
            // true creates the store if it is missing, so "E1" is not expected from this open.
            store = RecordStore.openRecordStore(m_filename,true);
            
            int numRecords = store.getNumRecords();
            
            // A new store is filled with the current values first, so the reads below find
            // records.
            if(numRecords == 0)
            {
                myWriteFile(store,m_options,false);
                numRecords = store.getNumRecords();
            }
            
            // Reads up to the smaller of the record count and m_nOptions. A record with null data
            // leaves its slot unchanged.
            for(int i = 0; i < numRecords && i < m_nOptions; ++i)
            {
                byte[] data = store.getRecord(record_id++);
                if(data != null)
                {
                    DataInputStream inx = 
                        new DataInputStream(new ByteArrayInputStream(data));

                    m_options[i] = inx.readInt();
                }
            }
        }
        catch(RecordStoreNotFoundException e)
        {
            result = "E1";
        }
        catch(RecordStoreFullException e)
        {
            result = "E2";
        }
        catch(RecordStoreException e)
        {
            result = "E3";
        }
        catch(Exception e)
        {
            result = "E4";
        }
        finally
        {
            if(store != null)
            {
                try 
                { 
                    store.closeRecordStore(); 
                } 
                catch(Exception e) { } 
            }
        }

        return result;
    }

    /**
     * An out-of-range id returns 0 rather than throwing.
     */
    public int getOptions(int id)
    {
        if(id >= 0 && id < m_options.length)
            return m_options[id];
        
        return 0;
    }

    public void updateOptions()
    {
        m_options[0] = _context.opt_num_blocks;
        m_options[1] = _context.opt_autohilite;
    }
}
