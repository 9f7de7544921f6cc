package telvabex.catdv.$1;

//==============================================================================================
// Clip labels.
public class $17
{
	private static final String LETTERS = "ROYGBPA";
	private static final String[] NAMES = { "Red", "Orange", "Yellow", "Green", "Blue", "Purple", "Grey" };

	// The label name of a label letter; null when unknown.
	public static String $0( char c )
	{
		int i = LETTERS.indexOf( Character.toUpperCase( c ) );
		return i < 0 ? null : NAMES[i];
	}
}
