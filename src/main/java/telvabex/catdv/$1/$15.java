package telvabex.catdv.$1;

import java.util.Vector;

//==============================================================================================
// A clip with children.
public abstract class $15 extends $21
{
	protected Vector children;

	public int $25()
	{
		return children.size();
	}

	public $21 $4( int i )
	{
		return ($21)children.elementAt( i );
	}

//---------------------------------------------------------------------------
	// Rated at least stars.
	public static boolean $0( $21 clip, short stars )
	{
		return clip.$89() >= stars;
	}
}
