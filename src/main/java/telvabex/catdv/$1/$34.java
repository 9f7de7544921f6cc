package telvabex.catdv.$1;

//==============================================================================================
// An attribute of a clip: read, written, and maybe offered for grouping.
public abstract class $34
{
	private String name;
	private boolean grouping;

	protected $34( String name, boolean grouping )
	{
		this.name = name;
		this.grouping = grouping;
	}

	public abstract Object $0( $21 clip );

	public void $0( $21 clip, Object value )
	{
		throw new RuntimeException( "Can't set " + name );
	}

	// Shown for grouping.
	public boolean $11()
	{
		return grouping;
	}

	public String toString()
	{
		return name;
	}
}
