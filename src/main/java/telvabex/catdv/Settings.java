/*
 * Reads the thumbnail size, verbose flag and bin-move flag from Product.preferences on every call,
 * so each value reflects the latest loadPreferences.
 */
package telvabex.catdv;

//==============================================================================================
// The settings read from the loaded preferences.
public class Settings
{
	// Thumbnail size 0..3.
	public static int getThumbnailSize()
	{
		try
		{
			// A missing key gives "1". trim lets " 2 " parse, and a value that doesn't parse, such
			// as "big", also gives 1.
			return Integer.parseInt( Product.preferences.getProperty( "thumbnails", "1" ).trim() );
		}
		catch( NumberFormatException e )
		{
			return 1;
		}
	}

	// Verbose logging.
	public static boolean isVerbose()
	{
		// Only the exact lowercase "true" counts; "TRUE" or a missing key gives false.
		return "true".equals( Product.preferences.getProperty( "verbose" ) );
	}

	// Editing the Bin attribute moves the clips to that bin.
	public static boolean isBinMoves()
	{
		return "true".equals( Product.preferences.getProperty( "binMoves" ) );
	}
}
