// Stand-in for QuickTime for Java: something a TaskThread calls regularly.
package quicktime.app.time;

import quicktime.QTException;

public abstract class Tasking
{
	private TaskThread tasker;

	public void setDefaultTasker(TaskThread tasker) { this.tasker = tasker; }

//------------------------
	public void startTasking() { tasker.add(this); }
	public void stopTasking() { tasker.remove(this); }

//------------------------
	public abstract void task() throws QTException;
}
