// Stand-in for QuickTime for Java: an offscreen graphics world over a BufferedImage.
package quicktime.qd;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import quicktime.QTException;

public class QDGraphics
{
	public static QDGraphics scratch = new QDGraphics(1, 1);

	private BufferedImage image;

	private QDGraphics(int width, int height)
	{
		image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
	}

//------------------------
	public QDGraphics(QDRect bounds) throws QTException
	{
		// Only the size is kept, so getBounds here always starts at 0,0, whereas QuickTime keeps
		// the origin given.
		this(bounds.getWidth(), bounds.getHeight());
	}

//------------------------
	public BufferedImage getImage() { return image; }
	public QDRect getBounds() { return new QDRect(image.getWidth(), image.getHeight()); }
	public PixMap getPixMap() { return new PixMap(); }

//------------------------
	// Fills the rectangle with white.
	public void eraseRect(QDRect r)
	{
		Graphics2D g = image.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(r.getX(), r.getY(), r.getWidth(), r.getHeight());
		g.dispose();
	}

//------------------------
	public void disposeQTObject() throws QTException { }
}
