/*
 * Opens a clip's media as a QuickTime Movie and converts frame counts to the movie's time scale,
 * in particular for the poster frame.
 */
package telvabex.catdv.media.quicktime;

import quicktime.QTException;
import quicktime.io.OpenMovieFile;
import quicktime.io.QTFile;
import quicktime.std.movies.Movie;

import telvabex.catdv.model.Clip;
import telvabex.util.Timecode;

//==============================================================================================
// Movie helpers.
public class Movies
{
	// Opens the clip's media; null when it is offline.
	public static Movie open( Clip clip, int flags )
	{
		// No media and a missing file both mean offline, and both return null without calling
		// QuickTime.
		QTFile file = clip.getMedia() == null ? null : clip.getMedia().getQTFile();
		if( file == null || !file.exists() )
			return null;
		try
		{
			return Movie.fromFile( OpenMovieFile.asRead( file ), flags, null );
		}
		catch( QTException e )
		{
			// An open error is printed and also returned as null, so callers can't tell it apart
			// from a missing file.
			System.out.println( "Can't open " + file + ": " + e );
			return null;
		}
	}

//---------------------------------------------------------------------------
	// Frames at the given rate to movie time.
	public static int toMovieTime( int frame, Movie movie, short rate ) throws QTException
	{
		// The long product stops large frame counts from overflowing before the division. E.g.
		// frame 50 at rate 25 with time scale 600 gives 50*600/25 = 1200. The result truncates,
		// and a rate of 0 throws ArithmeticException.
		return (int)((long)frame * movie.getTimeScale() / rate);
	}

//---------------------------------------------------------------------------
	// The poster's movie time.
	public static int posterTime( Movie movie, Timecode poster, Clip clip ) throws QTException
	{
		// The clip must have media. Its rate, 25 from MediaFile, is used both for poster.inUnits
		// and for the scaling in toMovieTime.
		short rate = clip.getMedia().getFrameRate();
		return toMovieTime( poster.inUnits( rate ), movie, rate );
	}
}
