// Stand-in for QuickTime for Java: the video channel of a grabber and its placement.
package quicktime.std.sg;

import quicktime.QTException;
import quicktime.qd.QDRect;
import quicktime.qd.Region;
import quicktime.std.StdQTException;
import quicktime.std.image.Matrix;

/**
 * Setters only store the bounds, matrix and clip; the defaults are 320x240 bounds, an identity
 * matrix and a null clip.
 */
public class SGVideoChannel
{
	private SequenceGrabber grabber;
	private QDRect bounds = new QDRect(320, 240);
	private Matrix matrix = new Matrix();
	private Region clip;

	public SGVideoChannel(SequenceGrabber grabber) throws QTException { this.grabber = grabber; }

//------------------------
	public SequenceGrabber getSequenceGrabber() { return grabber; }

//------------------------
	public QDRect getBounds() throws StdQTException { return bounds; }
	public void setBounds(QDRect bounds) throws StdQTException { this.bounds = bounds; }
	public Matrix getMatrix() throws StdQTException { return matrix; }
	public void setMatrix(Matrix matrix) throws StdQTException { this.matrix = matrix; }
	public Region getClip() throws StdQTException { return clip; }
	public void setClip(Region clip) throws StdQTException { this.clip = clip; }
}
