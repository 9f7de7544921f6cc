package telvabex.catdv.$1;

//==============================================================================================
// A project event.
public class $9
{
	private int code, index;
	private String description;
	private $21 clip;

	public $9( int code, String description, $21 clip, int index )
	{
		this.code = code;
		this.description = description;
		this.clip = clip;
		this.index = index;
	}

	public int $0()
	{
		return code;
	}

	public String $1()
	{
		return description;
	}

	public $21 $2()
	{
		return clip;
	}

	// The project index; -1 for none.
	public int $4()
	{
		return index;
	}
}
