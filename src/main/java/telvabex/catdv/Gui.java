/*
 * Sends status text and messages to the main window once App.run has set window, and to standard
 * output before that. Also provides the delete confirmation and bulk rename and bin edits on
 * vectors of clips. The bulk edits set fields directly and fire no project event.
 */
package telvabex.catdv;

import java.util.Vector;

import javax.swing.JOptionPane;

import telvabex.catdv.model.BasicClip;

//==============================================================================================
// The main window's helper. Without a main window, status and messages go to the log only.
public class Gui
{
	/**
	 * Set by App.run. It is null until then, which sends status text to standard output.
	 */
	static MainWindow window;

	// Shows a status message; null clears it.
	public static void showStatus( String text )
	{
		// With no window, a null text prints nothing, since null only means clearing the line.
		if( window != null )
			window.showStatus( text );
		else if( text != null )
			System.out.println( text );
	}

//---------------------------------------------------------------------------
	// Shows a message in the status line and logs it.
	public static void showError( String text )
	{
		// Errors are always printed; only the status display depends on the window.
		System.out.println( text );
		if( window != null )
			window.showStatus( text );
	}

//---------------------------------------------------------------------------
	// Asks to confirm deleting the clips; true for OK.
	public static boolean confirmDelete( Vector clips, boolean several )
	{
		// When several is false, only the first clip is named, through its toString (the clip
		// name), and an empty vector throws. When several is true the count is shown, e.g. "Delete
		// 3 clips?".
		String text = several ? "Delete " + clips.size() + " clips?" : "Delete clip \"" + clips.elementAt( 0 ) + "\"?";
		// Closing the dialog and pressing Cancel both give false, because only OK_OPTION counts.
		return JOptionPane.showConfirmDialog( window, text, "Delete",
			JOptionPane.OK_CANCEL_OPTION ) == JOptionPane.OK_OPTION;
	}

//---------------------------------------------------------------------------
	public static void renameClips( Vector clips, String name )
	{
		// Every element must be a BasicClip, or the cast throws ClassCastException part way
		// through, leaving the earlier clips already renamed.
		for( int i = 0; i < clips.size(); i++ )
			((BasicClip)clips.elementAt( i )).setName( name );
	}

//---------------------------------------------------------------------------
	// Moves the clips to a bin.
	public static void moveToBin( Vector clips, String bin )
	{
		// As in renameClips, each element must be a BasicClip; every clip gets the same bin.
		for( int i = 0; i < clips.size(); i++ )
			((BasicClip)clips.elementAt( i )).setBin( bin );
	}
}
