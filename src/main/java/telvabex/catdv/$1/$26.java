package telvabex.catdv.$1;

//==============================================================================================
// A tape; the project holds one instance per name.
public class $26
{
	private String name;

	$26( String name )
	{
		this.name = name;
	}

	public String toString()
	{
		return name;
	}
}
