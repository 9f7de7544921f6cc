package telvabex.catdv.$1;

//==============================================================================================
// A clip filter.
public interface $20
{
	public boolean $0( $21 clip );
}
