/*
 * A BasicClip that holds a reference to another clip, which getLinked returns; none of the linked
 * clip's fields are copied.
 */
package telvabex.catdv.model;

//==============================================================================================
// A clip linked to another clip.
public class LinkedClip extends BasicClip
{
	private Clip linked;

	public LinkedClip( Clip linked )
	{
		this.linked = linked;
	}

	public Clip getLinked()
	{
		return linked;
	}
}
