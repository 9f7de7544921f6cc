package telvabex.catdv.$3.$2;

import quicktime.QTException;
import quicktime.io.OpenMovieFile;
import quicktime.io.QTFile;
import quicktime.std.movies.Movie;

import telvabex.catdv.$1.$21;
import telvabex.util.Timecode;

//==============================================================================================
// Movie helpers.
public class $7
{
	// Opens the clip's media; null when it is offline.
	public static Movie $0( $21 clip, int flags )
	{
		QTFile file = clip.$87() == null ? null : clip.$87().$8();
		if( file == null || !file.exists() )
			return null;
		try
		{
			return Movie.fromFile( OpenMovieFile.asRead( file ), flags, null );
		}
		catch( QTException e )
		{
			System.out.println( "Can't open " + file + ": " + e );
			return null;
		}
	}

//---------------------------------------------------------------------------
	// Frames at the given rate to movie time.
	public static int $2( int frame, Movie movie, short rate ) throws QTException
	{
		return (int)((long)frame * movie.getTimeScale() / rate);
	}

//---------------------------------------------------------------------------
	// The poster's movie time.
	public static int $0( Movie movie, Timecode poster, $21 clip ) throws QTException
	{
		short rate = clip.$87().$28();
		return $2( poster.inUnits( rate ), movie, rate );
	}
}
