// Stand-in for QuickTime for Java: describes compressed image data by its codec type.
package quicktime.std.image;

import quicktime.std.StdQTException;

public class ImageDescription
{
	private int cType;

	public ImageDescription(int cType) { this.cType = cType; }

//------------------------
	public int getCType() { return cType; }
	/**
	 * Does nothing here, while QuickTime frees the native object.
	 */
	public void disposeQTObject() throws StdQTException { }
}
