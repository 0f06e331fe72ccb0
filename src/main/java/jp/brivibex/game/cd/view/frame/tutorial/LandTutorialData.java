/*
 * Keeps land tutorial progress: two counters (wave and control), a Properties set of read flags
 * keyed by name, and an enable-control switch that lives only in memory. load reads the counters
 * from one file as big-endian ints and the flags from a second file, and save writes both back in
 * the same layout. Between load and save, the next* and setReadFlag methods change this state and
 * the unread* and checkUnreadFlag methods query it. The static initReadFlag writes the flags file
 * on its own.
 */
package jp.brivibex.game.cd.view.frame.tutorial;

import java.util.Properties;

import jp.brivibex.game.lib.AppLog;
import jp.brivibex.game.lib.io.FileStore;

public class LandTutorialData {
	public static String LandTutorialFileName		= new String ( "LandTutorial.dat" );
	public static String LandTutorialFileName2		= new String ( "LandTutorial2.dat" );
	
	public boolean m_isEnableControl	= false;
	
	public int m_wave		= 0;
	public int m_control	= 0;

	public Properties m_propLandTutorial = new Properties();

	public LandTutorialData() {
	}

	public void disableControl() {
		m_isEnableControl	= false;
	}
	
	public void enableControl() {
		m_isEnableControl	= true;
	}
	
	public boolean isEnableControl() {
		return m_isEnableControl;
	}

	public boolean checkUnreadFlag( String name ) {
		boolean n;
		
		// A name counts as unread unless its stored value is exactly "true", so a missing name and
		// "false" both give true.
		n	= !"true".equals( m_propLandTutorial.getProperty( name ) );

		return n;
	}

	/**
	 * Overwrites the flags file with an empty set, so every name reads as unread after the next
	 * load. It does not touch the counters file or any instance already in memory.
	 */
	public static void initReadFlag() {
		FileStore fs;
		
		fs = new FileStore();

		try {
			fs.open( LandTutorialFileName2 , 2 );
			fs.saveProperties( new Properties() );
		}
		catch ( Exception e )
		{
			AppLog.log( "appli error LandTutorialData save e=" + e );
		}
		finally	{
			fs.reset();
		}
	}
	
	public void load() {
		FileStore fs;
		byte[] d;
		int n;
		int cnt;

		fs = new FileStore();

		try {
            fs.open( LandTutorialFileName , 1 );

            d	= fs.loadBytes();
            
            if ( null != d )
            {
                // Bytes beyond a multiple of 4 are ignored, and only the first two ints are used.
                // A 4-byte file sets m_wave and leaves m_control at its current value.
                cnt	= d.length / 4;
                
                // each value is stored as 4 big-endian bytes
                for ( int i=0;i< cnt;i++ )
                {
                    // Masking after each shift strips the sign extension of the byte; for example,
                    // bytes 00 00 01 2C give 300.
                    n =     (d[i*4+0]<<24)&0xff00_0000 |
                    		(d[i*4+1]<<16)&0x00ff_0000 |
                            (d[i*4+2]<< 8)&0x0000_ff00 |
                            (d[i*4+3]<< 0)&0x0000_00ff;
                    
                    if ( 0 == i ) {
                    	m_wave	= n;
                    }
                    else if ( 1 == i ) {
                    	m_control	= n;
                    }
                }
            }

            // The flags file is read only if the counters step did not throw. An exception at any
            // point skips the rest and keeps the current values.
            fs.open( LandTutorialFileName2 , 1 );
            
            m_propLandTutorial = fs.loadProperties();
            
            // A null result becomes an empty set, so checkUnreadFlag and setReadFlag always have a
            // map to use.
            if( m_propLandTutorial == null )
            {
                m_propLandTutorial = new Properties();
            }
        }
        catch ( Exception e )
        {
        	AppLog.log( "appli error LandTutorialData load e=" + e );
        }
        finally	{
            fs.reset();
        }

	}

	public void nextControl() {
		m_control++;
	}

	public void nextWave() {
		m_wave++;
	}

	public void save() {
		FileStore fs;
		byte[] d;
		int n;
		int[] data;
		
		data	= new int[2];
		
		data[0]	= m_wave;
		data[1]	= m_control;
		
		// Two ints give 8 bytes, written big-endian to match load; for example, m_wave 300 becomes
		// 00 00 01 2C.
		d = new byte[(int)data.length*4];

         for ( int i=0;i<data.length;i++ )
        {
            n   = data[i];

            d[i*4+0] =(byte)((n >> 24) & 0x000000ff);
            d[i*4+1] =(byte)((n >> 16) & 0x000000ff);
            d[i*4+2] =(byte)((n >>  8) & 0x000000ff);
            d[i*4+3] =(byte)((n >>  0) & 0x000000ff);
        }

        fs = new FileStore();
        
        try {
            fs.open( LandTutorialFileName , 2 );
            fs.saveBytes( d );

            if( null != m_propLandTutorial )
            {
            	// The same FileStore is reopened for the flags file, so if writing the counters
            	// throws, the flags are not saved.
            	fs.open( LandTutorialFileName2 , 2 );
            	fs.saveProperties( m_propLandTutorial );
            }

        }
        catch ( Exception e )
        {
        	AppLog.log( "appli error LandTutorialData save e=" + e );
        }
        finally	{
            fs.reset();
        }
		
	}

	public void setReadFlag( String name , boolean bFlag ) {
		String value;
		
		if ( !bFlag )
		{
		    value = "false";
		}
		else
		{
		    value = "true";
		}

		m_propLandTutorial.setProperty( name , value );
	}

	/**
	 * True only while the counter equals the given value; once nextControl moves past it, this
	 * returns false for that value.
	 */
	public boolean unreadControl( int control ) {
		if ( m_control == control )
			return true;
		else
			return false;
	}

	public boolean unreadWave( int wave ) {
		if ( m_wave == wave )
			return true;
		else
			return false;
	}

}
