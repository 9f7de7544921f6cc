// Stand-in for QuickTime for Java: the session; there is nothing to start or stop.
package quicktime;

public final class QTSession
{
	private static final Object lock = new Object();

	/**
	 * Empty here, whereas QuickTime for Java initializes QuickTime.
	 */
	public static void open() throws QTException { }
	public static void close() { }

//------------------------
	// Held by callers that must not run while the session closes.
	public static Object terminationLock() { return lock; }
}
