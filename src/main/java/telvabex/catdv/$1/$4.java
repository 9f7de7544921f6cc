package telvabex.catdv.$1;

//==============================================================================================
// A ClipList event.
public class $4
{
	private ClipList source;
	private int code, index;

	public $4( ClipList source, int code, int index )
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
