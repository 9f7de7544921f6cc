/*
 * Builds one parent clip that stands for a media file's clips. It is named after the file, takes
 * project and tape from the first clip, and spans from the earliest in to the latest out of all
 * the clips.
 */
package telvabex.catdv.model;

import java.util.Vector;

//==============================================================================================
// The clips of one media file, as grouped mode lists them.
public class MediaGroup extends ParentClip
{
	public MediaGroup( MediaFile media, Vector clips )
	{
		// The vector must hold at least one clip, or elementAt(0) throws
		// ArrayIndexOutOfBoundsException.
		Clip first = (Clip)clips.elementAt( 0 );
		// The given vector itself becomes the children; it is not copied.
		children = clips;
		this.media = media;
		name = media.getName();
		project = first.project;
		tape = first.tape;
		in = first.in;
		out = first.out;
		// E.g. clips 10-20, 5-12 and 15-30 give in 5 and out 30.
		for( int i = 1; i < clips.size(); i++ )
		{
			Clip clip = (Clip)clips.elementAt( i );
			if( clip.in.compareTo( in ) < 0 )
				in = clip.in;
			if( clip.out.compareTo( out ) > 0 )
				out = clip.out;
		}
	}
}
