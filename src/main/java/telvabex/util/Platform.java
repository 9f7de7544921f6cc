/*
 * Reads platform facts from system properties: the OS family from os.name, and whether the working
 * and home directories can be written. hidesFrame follows isMacOs.
 */
package telvabex.util;

import java.io.File;

//==============================================================================================
public class Platform
{
	public static boolean isWindows()
	{
		// A missing os.name reads as "", so both OS tests return false.
		return System.getProperty( "os.name", "" ).startsWith( "Windows" );
	}

//---------------------------------------------------------------------------
	public static boolean isMacOs()
	{
		return System.getProperty( "os.name", "" ).startsWith( "Mac" );
	}

//---------------------------------------------------------------------------
	// The working directory cannot be written.
	public static boolean isReadOnly()
	{
		// canWrite is also false when the directory does not exist.
		return !new File( System.getProperty( "user.dir" ) ).canWrite();
	}

//---------------------------------------------------------------------------
	// The user's home cannot be written.
	public static boolean isLocked()
	{
		return !new File( System.getProperty( "user.home" ) ).canWrite();
	}

//---------------------------------------------------------------------------
	// Mac OS windows draw their own edge.
	public static boolean hidesFrame()
	{
		return isMacOs();
	}
}
