/*
 * Records, as a string, the codec type of a video media's first image description; toString
 * returns that string.
 */
package telvabex.catdv.media.quicktime;

import quicktime.QTException;
import quicktime.std.image.ImageDescription;
import quicktime.std.movies.Track;
import quicktime.std.movies.media.VideoMedia;
import quicktime.util.QTUtils;

//==============================================================================================
// DV information of a clip's media, read from its video description.
public class DvInfo
{
	private String format;

	private DvInfo( String format )
	{
		this.format = format;
	}

	public static DvInfo read( VideoMedia media, Track track, int frame, short timeScale, int movieScale )
		throws QTException
	{
		// QuickTime numbers descriptions from 1, so this is the first description.
		ImageDescription desc = media.getImageDescription( 1 );
		// fromOSType turns the four-character code into text, which is all this object keeps.
		return new DvInfo( QTUtils.fromOSType( desc.getCType() ) );
	}

	public String toString()
	{
		return format;
	}
}
