// Stand-in for QuickTime for Java: a one-frame movie made from a still image file.
package quicktime.std.movies;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.imageio.ImageIO;

import quicktime.QTException;
import quicktime.io.OpenMovieFile;
import quicktime.qd.Pict;
import quicktime.qd.QDGraphics;
import quicktime.qd.QDRect;
import quicktime.std.StdQTConstants;
import quicktime.std.StdQTException;
import quicktime.std.image.Matrix;

public class Movie
{
	private BufferedImage image;
	private Track video = new Track();
	private QDGraphics gworld = QDGraphics.scratch;
	private Matrix matrix = new Matrix();

	private Movie(BufferedImage image) { this.image = image; }

//------------------------
	// Reads the file with ImageIO; flags and the last argument are not used.
	public static Movie fromFile(OpenMovieFile file, int flags, Object unused)
		throws QTException
	{
		BufferedImage image = null;
		try
		{
			// Only still images that ImageIO can decode open here, while QuickTime would open
			// movie files too.
			image = ImageIO.read(file.getFile());
		}
		catch (IOException e)
		{
		}
		if (image == null)
			throw new QTException("Cannot open " + file.getFile());
		return new Movie(image);
	}

//------------------------
	public void disposeQTObject() throws StdQTException { }

//------------------------
	// The one video track is index 1.
	public Track getIndTrackType(int index, int type, int flags) throws StdQTException
	{
		return index == 1 && type == StdQTConstants.videoMediaType ? video : null;
	}

//------------------------
	public int getTimeScale() throws StdQTException { return 600; }

//------------------------
	// Both are the image size.
	public QDRect getBounds() throws StdQTException { return getNaturalBoundsRect(); }

	public QDRect getNaturalBoundsRect() throws StdQTException
	{
		return new QDRect(image.getWidth(), image.getHeight());
	}

//------------------------
	// Every time shows the same frame.
	public Pict getPict(int time) throws StdQTException { return new Pict(image); }

//------------------------
	public QDGraphics getGWorld() throws StdQTException { return gworld; }

	public void setGWorld(QDGraphics gworld, Object unused) throws StdQTException
	{
		this.gworld = gworld;
	}

//------------------------
	public Matrix getMatrix() throws StdQTException { return matrix; }
	public void setMatrix(Matrix matrix) throws StdQTException { this.matrix = matrix; }

//------------------------
	// With a single frame, activity, rate and time change nothing.
	public void setActive(boolean active) throws StdQTException { }
	public void setRate(float rate) throws StdQTException { }
	public void setTimeValue(int time) throws StdQTException { }

//------------------------
	// Draws the frame into the GWorld through the matrix.
	public void task(int maxMillis) throws StdQTException
	{
		Graphics2D g = gworld.getImage().createGraphics();
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
			RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		g.drawImage(image, matrix.getTransform(), null);
		g.dispose();
	}
}
