package telvabex.catdv.$1;

import java.util.Vector;

//==============================================================================================
// The clips of one media file, as grouped mode lists them.
public class $19 extends $15
{
	public $19( $35 media, Vector clips )
	{
		$21 first = ($21)clips.elementAt( 0 );
		children = clips;
		this.media = media;
		name = media.getName();
		project = first.project;
		tape = first.tape;
		in = first.in;
		out = first.out;
		for( int i = 1; i < clips.size(); i++ )
		{
			$21 clip = ($21)clips.elementAt( i );
			if( clip.in.compareTo( in ) < 0 )
				in = clip.in;
			if( clip.out.compareTo( out ) > 0 )
				out = clip.out;
		}
	}
}
