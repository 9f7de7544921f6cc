package telvabex.catdv.$1;

//==============================================================================================
// A clip derived from others, which the project does not hold.
public abstract class $28 extends $21
{
	public void $1( $11 project )
	{
		this.project = project;
	}
}
