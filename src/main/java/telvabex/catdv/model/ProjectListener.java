/*
 * Callbacks for whole-project changes, single-item updates and resets, each given a ProjectEvent,
 * plus an isEnabled flag that the listener reports.
 */
package telvabex.catdv.model;

//==============================================================================================
// A project listener.
public interface ProjectListener
{
	public void onProjectChanged( ProjectEvent ev );

	public boolean isEnabled();

	public void onItemUpdated( ProjectEvent ev );

	public void onProjectReset( ProjectEvent ev );
}
