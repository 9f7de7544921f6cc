package telvabex.catdv.model;

//==============================================================================================
// A ClipList listener.
public interface ClipListListener
{
	// The list changed.
	public void listChanged( ClipListEvent ev );

	// The grouping changed.
	public void groupingChanged( ClipListEvent ev );

	// The structure changed.
	public void structureChanged( ClipListEvent ev );

	// One item changed.
	public void itemChanged( ClipListEvent ev );
}
