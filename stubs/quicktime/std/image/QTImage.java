// Stand-in for QuickTime for Java: image compression helpers (JPEG through ImageIO).
package quicktime.std.image;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

import quicktime.qd.QDGraphics;
import quicktime.qd.QDRect;
import quicktime.std.StdQTException;

public class QTImage
{
	// An upper bound on the compressed size: the raw pixels plus room for headers.
	public static int getMaxCompressionSize(QDGraphics g, QDRect r, int pixelSize,
		int quality, int codecType, CodecComponent codec) throws StdQTException
	{
		// Quality, codec and the graphics are ignored here, unlike QuickTime, which asks the
		// codec.
		return r.getWidth() * r.getHeight() * ((pixelSize + 7) / 8) + 1024;
	}

//------------------------
	// The image as JPEG bytes.
	static byte[] jpeg(BufferedImage image) throws StdQTException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try
		{
			ImageIO.write(image, "jpg", out);
		}
		catch (IOException e)
		{
			throw new StdQTException("JPEG encoding failed: " + e);
		}
		return out.toByteArray();
	}
}
