// Stand-in for QuickTime for Java: a picture of one movie frame.
package quicktime.qd;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import quicktime.std.StdQTException;

public class Pict
{
	private BufferedImage image;

	public Pict(BufferedImage image) { this.image = image; }

//------------------------
	// Paints the picture scaled into the rectangle.
	public void draw(QDGraphics g, QDRect r) throws StdQTException
	{
		Graphics2D g2 = g.getImage().createGraphics();
		g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
			RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		g2.drawImage(image, r.getX(), r.getY(), r.getWidth(), r.getHeight(), null);
		g2.dispose();
	}
}
