/*
 * Maps a one-letter label code to its colour name by position: the letter's index in LETTERS picks
 * the name in NAMES. Both must keep the same length and order.
 */
package telvabex.catdv.model;

//==============================================================================================
// Clip labels.
public class Labels
{
	private static final String LETTERS = "ROYGBPA";
	private static final String[] NAMES = { "Red", "Orange", "Yellow", "Green", "Blue", "Purple", "Grey" };

	// The label name of a label letter; null when unknown.
	public static String nameOf( char c )
	{
		// Case-insensitive: 'g' finds index 3 and gives "Green", while an unlisted letter gives -1
		// and null.
		int i = LETTERS.indexOf( Character.toUpperCase( c ) );
		return i < 0 ? null : NAMES[i];
	}
}
