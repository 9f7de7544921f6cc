// Stand-in for QuickTime for Java: the media of a track.
package quicktime.std.movies.media;

import quicktime.std.StdQTException;
import quicktime.std.movies.Track;

public abstract class Media
{
	Media() { }

//------------------------
	// Every track here is video.
	public static Media fromTrack(Track track) throws StdQTException { return new VideoMedia(); }
}
