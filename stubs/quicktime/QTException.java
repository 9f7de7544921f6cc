// Stand-in for QuickTime for Java: the checked exception of all QuickTime calls.
package quicktime;

public class QTException extends Exception
{
	public QTException(String message) { super(message); }
}
