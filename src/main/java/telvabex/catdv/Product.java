/*
 * Holds the program's registration state and its preferences as statics. loadPreferences replaces
 * the preferences, then sets registered, name and edition from them. status, getLine1 and getLine2
 * build the About box text from that state. Settings reads the same preferences object, so its
 * values follow the last loadPreferences call.
 */
package telvabex.catdv;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

//==============================================================================================
// The licence and the preferences.
public class Product
{
	public static final String VERSION = "1.0";
	// A build constant.
	private static final boolean BETA = false;

	/**
	 * 'S' by default and after a failed check; only a successful check can make it 'P'.
	 */
	public static char edition = 'S';
	/**
	 * Empty until loadPreferences runs, so Settings returns its defaults before then.
	 */
	static Properties preferences = new Properties();
	private static boolean registered;
	private static String name, logFile;
	private static int checkA, checkB;

//---------------------------------------------------------------------------
	// Reads the preferences when the file exists, and checks the registration they hold.
	public static void loadPreferences( File prefs, String key, String folder )
	{
		// A fresh object, so keys from an earlier load don't survive.
		preferences = new Properties();
		if( prefs.exists() )
		{
			try
			{
				// A read failure is printed, and loading goes on with whatever keys were read
				// before the failure.
				FileInputStream in = new FileInputStream( prefs );
				preferences.load( in );
				in.close();
			}
			catch( IOException e )
			{
				e.printStackTrace();
			}
		}
		// Reset before the check, so an earlier registration can't outlast a reload whose code is
		// missing or fails.
		registered = false;
		edition = 'S';
		name = preferences.getProperty( "name" );
		String code = preferences.getProperty( "code" );
		// Both name and code are needed; if either is missing, the program stays unregistered.
		if( name == null || code == null )
			return;
		try
		{
			LicenseCodes.setTable( new int[8] );
			short type = LicenseCodes.checkCode( key, code, true );
			// Reached only if checkCode returned without throwing. An exception leaves registered
			// false and edition 'S'.
			registered = true;
			// Type B or C gives 'P'; any other type gives 'S'.
			edition = type == LicenseCodes.TYPE_B || type == LicenseCodes.TYPE_C ? 'P' : 'S';
		}
		catch( Exception e )
		{
			System.out.println( "Not registered: " + e );
		}
	}

//---------------------------------------------------------------------------
	public static boolean isRegistered()
	{
		return registered;
	}

	public static boolean isProfessional()
	{
		return edition == 'P';
	}

	public static boolean isBeta()
	{
		return BETA;
	}

	public static String status()
	{
		return "Version " + VERSION + (registered ? " registered" : " unregistered");
	}

	public static String getLine1()
	{
		return registered ? "Registered to " + name : "Not registered";
	}

	public static String getLine2()
	{
		// null when unregistered, and showAbout then leaves the line out.
		return registered ? (isProfessional() ? "Professional Edition" : "Personal Edition") : null;
	}

//---------------------------------------------------------------------------
	public static void setLogFile( String file )
	{
		logFile = file;
	}

	public static String getLogFile()
	{
		return logFile;
	}

	public static void setCheckA( int a )
	{
		checkA = a;
	}

	public static void setCheckB( int b )
	{
		checkB = b;
	}
}
