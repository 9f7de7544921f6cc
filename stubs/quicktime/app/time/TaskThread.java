// Stand-in for QuickTime for Java: a daemon thread calling task() on its members.
package quicktime.app.time;

import java.util.Vector;

public class TaskThread implements Runnable
{
	private String name;
	private int sleepMillis;
	private Vector members = new Vector();
	private Thread thread;

	public TaskThread(String name, int sleepMillis)
	{
		this.name = name;
		this.sleepMillis = sleepMillis;
	}

//------------------------
	// The thread starts with the first member.
	synchronized void add(Tasking t)
	{
		if (!members.contains(t))
			members.addElement(t);
		if (thread == null)
		{
			thread = new Thread(this, name);
			thread.setDaemon(true);
			thread.start();
		}
	}

//------------------------
	synchronized void remove(Tasking t) { members.removeElement(t); }

//------------------------
	public synchronized boolean isMember(Tasking t) { return members.contains(t); }

//------------------------
	// Tasks every member, then sleeps; the lock is not held while tasking.
	public void run()
	{
		while (true)
		{
			Object[] all;
			synchronized (this)
			{
				all = members.toArray();
			}
			for (int i = 0; i < all.length; i++)
			{
				try
				{
					((Tasking)all[i]).task();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			try
			{
				Thread.sleep(sleepMillis);
			}
			catch (InterruptedException e)
			{
				return;
			}
		}
	}
}
