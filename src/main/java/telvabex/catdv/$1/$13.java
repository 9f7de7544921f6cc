package telvabex.catdv.$1;

//==============================================================================================
// A ClipList listener.
public interface $13
{
	// The list changed.
	public void $0( $4 ev );

	// The grouping changed.
	public void $1( $4 ev );

	// The structure changed.
	public void $2( $4 ev );

	// One item changed.
	public void $3( $4 ev );
}
