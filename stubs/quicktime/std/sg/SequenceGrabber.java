// Stand-in for QuickTime for Java: a grabber whose frames are drawn, not captured.
package quicktime.std.sg;

import java.awt.Color;
import java.awt.Graphics2D;

import quicktime.QTException;
import quicktime.qd.QDGraphics;
import quicktime.qd.QDRect;
import quicktime.qd.Region;
import quicktime.std.StdQTException;

public class SequenceGrabber
{
	private QDGraphics gworld = QDGraphics.scratch;
	private boolean grabbing;
	private int frames;

	public SequenceGrabber() throws QTException { }

//------------------------
	public QDGraphics getGWorld() throws StdQTException { return gworld; }

	public void setGWorld(QDGraphics gworld, Object unused) throws StdQTException
	{
		this.gworld = gworld;
	}

//------------------------
	public void startPreview() throws StdQTException { grabbing = true; }
	public void stop() throws StdQTException { grabbing = false; }

//------------------------
	// Draws the current frame again.
	public void update(Region r) throws StdQTException { draw(); }

//------------------------
	// While grabbing, makes and draws the next frame; false when not grabbing.
	public boolean idleMore() throws StdQTException
	{
		if (!grabbing)
			return false;
		frames++;
		draw();
		return true;
	}

//------------------------
	// A frame is dark blue with its number in white.
	private void draw()
	{
		QDRect b = gworld.getBounds();
		Graphics2D g = gworld.getImage().createGraphics();
		g.setColor(new Color(0, 0, 96));
		g.fillRect(0, 0, b.getWidth(), b.getHeight());
		g.setColor(Color.WHITE);
		g.drawString("Frame " + frames, 4, 16);
		g.dispose();
	}
}
