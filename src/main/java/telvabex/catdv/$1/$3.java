package telvabex.catdv.$1;

//==============================================================================================
// A clip linked to another clip.
public class $3 extends $7
{
	private $21 linked;

	public $3( $21 linked )
	{
		this.linked = linked;
	}

	public $21 $109()
	{
		return linked;
	}
}
