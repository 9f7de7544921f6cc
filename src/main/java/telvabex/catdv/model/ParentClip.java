/*
 * Gives a clip a children vector, filled by subclasses such as MediaGroup, with indexed access to
 * it, plus a rating test for any clip.
 */
package telvabex.catdv.model;

import java.util.Vector;

//==============================================================================================
// A clip with children.
public abstract class ParentClip extends Clip
{
	protected Vector children;

	public int getChildCount()
	{
		// A subclass must set children first, or this throws NullPointerException.
		return children.size();
	}

	public Clip getChild( int i )
	{
		return (Clip)children.elementAt( i );
	}

//---------------------------------------------------------------------------
	// Rated at least stars.
	public static boolean isRatedAtLeast( Clip clip, short stars )
	{
		// Inclusive: a rating of 3 passes for stars 3.
		return clip.getRating() >= stars;
	}
}
