/*
 * Keeps the project's clips in order, one shared Tape per name and one shared MediaFile per File,
 * and the thumbnail cache. Every change to the clip list goes through add, deleteClips or
 * moveClips and ends in one event to all enabled ProjectListeners. The event carries a code, a
 * description such as "Added 3 clips" and an index. beginEdits and endEdits nest, and the
 * outermost endEdits sends one more event. fireItemUpdated instead sends a per-clip event to
 * onItemUpdated.
 */
package telvabex.catdv.model;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import telvabex.catdv.media.quicktime.MovieThumbnails;

//==============================================================================================
// A project: its clips in order, its listeners and its thumbnail cache.
public class Project
{
	private Vector clips = new Vector();
	private Vector listeners = new Vector();
	private Hashtable tapes = new Hashtable();
	private Hashtable files = new Hashtable();
	private MovieThumbnails thumbnails = new MovieThumbnails( new int[4], 1000 );
	/**
	 * Nesting depth of beginEdits; endEdits fires an event when the depth returns to 0.
	 */
	private int batch;

	public void addListener( ProjectListener l )
	{
		listeners.addElement( l );
	}

	public void removeListener( ProjectListener l )
	{
		listeners.removeElement( l );
	}

//---------------------------------------------------------------------------
	public int getClipCount()
	{
		return clips.size();
	}

	public Clip getClip( int i )
	{
		return (Clip)clips.elementAt( i );
	}

	public int indexOf( Clip clip )
	{
		return clips.indexOf( clip );
	}

//---------------------------------------------------------------------------
	// Deletes the clips.
	public void deleteClips( Vector v )
	{
		// Clips that aren't in the project are skipped, and the event fires whatever was removed.
		for( int i = 0; i < v.size(); i++ )
			clips.removeElement( v.elementAt( i ) );
		// Index -1: the event names no position.
		fire( 2, "Deleted " + count( v ), -1 );
	}

	// Inserts the clips at a position.
	public void insertClips( Vector v, int at )
	{
		add( v, at, "Inserted " );
	}

	// Appends the clips.
	public void appendClips( Vector v )
	{
		add( v, clips.size(), "Added " );
	}

	private void add( Vector v, int at, String verb )
	{
		for( int i = 0; i < v.size(); i++ )
		{
			((Clip)v.elementAt( i )).project = this;
			// at + i keeps the clips in their given order from the insertion point, e.g. [X,Y] at
			// 1 into [A,B] gives [A,X,Y,B].
			clips.insertElementAt( v.elementAt( i ), at + i );
		}
		// An empty vector fires with index -1, since nothing was inserted at any position.
		fire( 6, verb + count( v ), v.size() > 0 ? at : -1 );
	}

	// Moves the clips to a position counted before the move.
	public void moveClips( Vector v, int to )
	{
		for( int i = 0; i < v.size(); i++ )
		{
			int at = clips.indexOf( v.elementAt( i ) );
			// Each moved clip that sat before the target moves the target down by one once it is
			// removed. E.g. moving [B] to 4 in [A,B,C,D,E]: B is at 1, so to becomes 3. Removal
			// gives [A,C,D,E], and insertion gives [A,C,D,B,E], with B before E as asked.
			if( at >= 0 && at < to )
				to--;
			clips.removeElement( v.elementAt( i ) );
		}
		for( int i = 0; i < v.size(); i++ )
			clips.insertElementAt( v.elementAt( i ), to + i );
		fire( 3, "Moved " + count( v ), -1 );
	}

	private static String count( Vector v )
	{
		// Singular only for one: "1 clip", otherwise e.g. "0 clips" or "3 clips".
		return v.size() == 1 ? "1 clip" : v.size() + " clips";
	}

//---------------------------------------------------------------------------
	// Begins a batch of edits; its end refreshes the listeners, keeping their selection.
	public void beginEdits()
	{
		batch++;
	}

	public void endEdits()
	{
		// Only the outermost endEdits fires, with no description.
		if( --batch == 0 )
			fire( 3, null, -1 );
	}

//---------------------------------------------------------------------------
	public MovieThumbnails getThumbnails()
	{
		return thumbnails;
	}

	// The shared tape of a name.
	public Tape getTape( String name )
	{
		Tape tape = (Tape)tapes.get( name );
		// Hashtable rejects a null key, so callers check the name first, as App does.
		if( tape == null )
			tapes.put( name, tape = new Tape( name ) );
		return tape;
	}

	// The shared media file of a file.
	public MediaFile getMediaFile( File file )
	{
		MediaFile media = (MediaFile)files.get( file );
		// Keyed by File, which compares paths, so App passes absolute files.
		if( media == null )
			files.put( file, media = new MediaFile( file ) );
		return media;
	}

//---------------------------------------------------------------------------
	private void fire( int code, String description, int index )
	{
		fire( new ProjectEvent( code, description, null, index ), false );
	}

	// A clip changed, such as its thumbnail being built.
	public void fireItemUpdated( Clip clip )
	{
		// indexOf gives -1 for a clip that isn't in the project, and the event is still sent.
		fire( new ProjectEvent( 0, null, clip, indexOf( clip ) ), true );
	}

	private void fire( ProjectEvent ev, boolean item )
	{
		// The loop walks a clone, so a listener can add or remove listeners during the event
		// without disturbing the loop.
		for( Enumeration e = ((Vector)listeners.clone()).elements(); e.hasMoreElements(); )
		{
			ProjectListener l = (ProjectListener)e.nextElement();
			// Disabled listeners get nothing. Item events go only to onItemUpdated, and all others
			// only to onProjectChanged.
			if( l.isEnabled() && item )
				l.onItemUpdated( ev );
			else if( l.isEnabled() )
				l.onProjectChanged( ev );
		}
	}
}
