// Stand-in for QuickTime for Java: video media holding one still image.
package quicktime.std.movies.media;

import quicktime.std.StdQTConstants;
import quicktime.std.StdQTException;
import quicktime.std.image.ImageDescription;

public class VideoMedia extends Media
{
	VideoMedia() { }

//------------------------
	// A still image counts as JPEG data, never DV.
	public ImageDescription getImageDescription(int index) throws StdQTException
	{
		return new ImageDescription(StdQTConstants.kJPEGCodecType);
	}
}
