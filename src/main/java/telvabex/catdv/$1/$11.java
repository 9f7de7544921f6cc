package telvabex.catdv.$1;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import telvabex.catdv.$3.$2.MovieThumbnails;

//==============================================================================================
// A project: its clips in order, its listeners and its thumbnail cache.
public class $11
{
	private Vector clips = new Vector();
	private Vector listeners = new Vector();
	private Hashtable tapes = new Hashtable();
	private Hashtable files = new Hashtable();
	private MovieThumbnails thumbnails = new MovieThumbnails( new int[4], 1000 );
	private int batch;

	public void $0( $30 l )
	{
		listeners.addElement( l );
	}

	public void $1( $30 l )
	{
		listeners.removeElement( l );
	}

//---------------------------------------------------------------------------
	public int $1()
	{
		return clips.size();
	}

	public $21 $2( int i )
	{
		return ($21)clips.elementAt( i );
	}

	public int $0( $21 clip )
	{
		return clips.indexOf( clip );
	}

//---------------------------------------------------------------------------
	// Deletes the clips.
	public void $1( Vector v )
	{
		for( int i = 0; i < v.size(); i++ )
			clips.removeElement( v.elementAt( i ) );
		fire( 2, "Deleted " + count( v ), -1 );
	}

	// Inserts the clips at a position.
	public void $2( Vector v, int at )
	{
		add( v, at, "Inserted " );
	}

	// Appends the clips.
	public void $2( Vector v )
	{
		add( v, clips.size(), "Added " );
	}

	private void add( Vector v, int at, String verb )
	{
		for( int i = 0; i < v.size(); i++ )
		{
			(($21)v.elementAt( i )).project = this;
			clips.insertElementAt( v.elementAt( i ), at + i );
		}
		fire( 6, verb + count( v ), v.size() > 0 ? at : -1 );
	}

	// Moves the clips to a position counted before the move.
	public void $0( Vector v, int to )
	{
		for( int i = 0; i < v.size(); i++ )
		{
			int at = clips.indexOf( v.elementAt( i ) );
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
		return v.size() == 1 ? "1 clip" : v.size() + " clips";
	}

//---------------------------------------------------------------------------
	// Begins a batch of edits; its end refreshes the listeners, keeping their selection.
	public void $14()
	{
		batch++;
	}

	public void $10()
	{
		if( --batch == 0 )
			fire( 3, null, -1 );
	}

//---------------------------------------------------------------------------
	public MovieThumbnails $17()
	{
		return thumbnails;
	}

	// The shared tape of a name.
	public $26 getTape( String name )
	{
		$26 tape = ($26)tapes.get( name );
		if( tape == null )
			tapes.put( name, tape = new $26( name ) );
		return tape;
	}

	// The shared media file of a file.
	public $35 getMediaFile( File file )
	{
		$35 media = ($35)files.get( file );
		if( media == null )
			files.put( file, media = new $35( file ) );
		return media;
	}

//---------------------------------------------------------------------------
	private void fire( int code, String description, int index )
	{
		fire( new $9( code, description, null, index ), false );
	}

	// A clip changed, such as its thumbnail being built.
	public void fireItemUpdated( $21 clip )
	{
		fire( new $9( 0, null, clip, $0( clip ) ), true );
	}

	private void fire( $9 ev, boolean item )
	{
		for( Enumeration e = ((Vector)listeners.clone()).elements(); e.hasMoreElements(); )
		{
			$30 l = ($30)e.nextElement();
			if( l.isEnabled() && item )
				l.onItemUpdated( ev );
			else if( l.isEnabled() )
				l.onProjectChanged( ev );
		}
	}
}
