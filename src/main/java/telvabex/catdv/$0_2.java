package telvabex.catdv;

//==============================================================================================
// The settings read from the loaded preferences.
public class $0_2
{
	// Thumbnail size 0..3.
	public static int $3()
	{
		try
		{
			return Integer.parseInt( Product.preferences.getProperty( "thumbnails", "1" ).trim() );
		}
		catch( NumberFormatException e )
		{
			return 1;
		}
	}

	// Verbose logging.
	public static boolean $57()
	{
		return "true".equals( Product.preferences.getProperty( "verbose" ) );
	}

	// Editing the Bin attribute moves the clips to that bin.
	public static boolean $81()
	{
		return "true".equals( Product.preferences.getProperty( "binMoves" ) );
	}
}
