// Stand-in for QuickTime for Java: a compression sequence; here JPEG through ImageIO.
package quicktime.std.image;

import java.awt.image.BufferedImage;

import quicktime.QTException;
import quicktime.qd.QDGraphics;
import quicktime.qd.QDRect;
import quicktime.std.StdQTException;
import quicktime.util.RawEncodedImage;

public class CSequence
{
	private int codecType;

	public CSequence(QDGraphics src, QDRect srcRect, int codecType, CodecComponent codec,
		int spatialQuality, int temporalQuality, int keyFrameRate, int flags)
		throws QTException
	{
		// Only the codec type is kept here; QuickTime uses the quality, codec and key-frame
		// arguments, which are ignored.
		this.codecType = codecType;
	}

//------------------------
	public ImageDescription getDescription() throws StdQTException
	{
		return new ImageDescription(codecType);
	}

//------------------------
	// Writes the JPEG of the rectangle of src to the start of data's buffer.
	public CompressedFrameInfo compressFrame(QDGraphics src, QDRect r, int flags,
		RawEncodedImage data) throws StdQTException
	{
		BufferedImage part = src.getImage().getSubimage(
			r.getX(), r.getY(), r.getWidth(), r.getHeight());
		byte[] bytes = QTImage.jpeg(part);
		System.arraycopy(bytes, 0, data.getBytes(), 0, bytes.length);
		return new CompressedFrameInfo(bytes.length);
	}

//------------------------
	public void disposeQTObject() throws StdQTException { }
}
