/*
 * Gives MainWindow the clips to show by index, their selection and a description for the status
 * line, and lets it register for change events.
 */
package telvabex.catdv.model;

//==============================================================================================
// The list model that the main window shows.
public interface ClipListModel
{
	public int size();

	public Clip get( int index );

	public boolean isSelected( int index );

	/**
	 * MainWindow passes the same index as start and end, one row per call.
	 */
	public void setSelected( int start, int end, boolean b );

	public String getDescription();

	public void addListener( ClipListListener l );
}
