package telvabex.catdv.$3.$2;

import quicktime.QTException;
import quicktime.std.image.ImageDescription;
import quicktime.std.movies.Track;
import quicktime.std.movies.media.VideoMedia;
import quicktime.util.QTUtils;

//==============================================================================================
// DV information of a clip's media, read from its video description.
public class $17
{
	private String format;

	private $17( String format )
	{
		this.format = format;
	}

	public static $17 $0( VideoMedia media, Track track, int frame, short timeScale, int movieScale )
		throws QTException
	{
		ImageDescription desc = media.getImageDescription( 1 );
		return new $17( QTUtils.fromOSType( desc.getCType() ) );
	}

	public String toString()
	{
		return format;
	}
}
