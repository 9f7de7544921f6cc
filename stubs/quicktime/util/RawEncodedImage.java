// Stand-in for QuickTime for Java: compressed image data kept in a QTHandle.
package quicktime.util;

import quicktime.QTException;

public class RawEncodedImage
{
	private QTHandle handle;

	private RawEncodedImage(QTHandle handle) { this.handle = handle; }

//------------------------
	// Shares the handle's buffer.
	public static RawEncodedImage fromQTHandle(QTHandle handle) throws QTException
	{
		return new RawEncodedImage(handle);
	}

//------------------------
	public byte[] getBytes() { return handle.getBytes(); }

//------------------------
	public void disposeQTObject() throws QTException { }
}
