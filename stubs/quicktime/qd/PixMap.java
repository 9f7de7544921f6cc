// Stand-in for QuickTime for Java: the pixel layout of a QDGraphics.
package quicktime.qd;

public class PixMap
{
	PixMap() { }

//------------------------
	// QDGraphics keeps TYPE_INT_RGB images: 32 bits a pixel.
	public int getPixelSize() { return 32; }
}
