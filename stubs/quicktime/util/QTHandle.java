// Stand-in for QuickTime for Java: a movable block of memory, here a byte array.
package quicktime.util;

import quicktime.QTException;

public class QTHandle
{
	private byte[] bytes;

	public QTHandle() throws QTException { this(0, true); }

//------------------------
	// Java arrays start cleared, so clear changes nothing.
	public QTHandle(int size, boolean clear) throws QTException { bytes = new byte[size]; }

//------------------------
	// The block never moves, so locking does nothing.
	public void lock() { }
	public void unlock() { }

//------------------------
	// The buffer itself, not a copy.
	public byte[] getBytes() { return bytes; }
	// Replaces the content, as an exporter does.
	public void setBytes(byte[] bytes) { this.bytes = bytes; }

//------------------------
	public void disposeQTObject() throws QTException { }
}
