package telvabex.catdv.$1;

//==============================================================================================
// A project listener.
public interface $30
{
	public void onProjectChanged( $9 ev );

	public boolean isEnabled();

	public void onItemUpdated( $9 ev );

	public void onProjectReset( $9 ev );
}
