package telvabex.catdv.$1;

//==============================================================================================
// The list model that the main window shows.
public interface $14
{
	public int size();

	public $21 get( int index );

	public boolean isSelected( int index );

	public void setSelected( int start, int end, boolean b );

	public String getDescription();

	public void addListener( $13 l );
}
