/*
 * Carries the list, a code and an index for a ClipList change; only the index can be read back.
 */
package telvabex.catdv.model;

//==============================================================================================
// A ClipList event.
public class ClipListEvent
{
	private ClipList source;
	private int code, index;

	public ClipListEvent( ClipList source, int code, int index )
	{
		this.source = source;
		this.code = code;
		this.index = index;
	}

	public int getIndex()
	{
		return index;
	}
}
