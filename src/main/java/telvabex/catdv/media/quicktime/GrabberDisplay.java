/*
 * Draws live video from a sequence-grabber channel into whatever QuickTime graphics world it is
 * given, with the grabber idled from a shared task thread. Bounds, matrix and clip all read and
 * write the channel directly. Starting takes two steps: setGWorld with a real graphics world only
 * marks a start as pending, and the next setDisplayBounds call starts tasking; passing the scratch
 * world instead stops tasking and the grabber. task() keeps idling until the grabber reports it
 * has no more to do, then stops both.
 */
package telvabex.catdv.media.quicktime;

import java.awt.Dimension;

import quicktime.QTException;
import quicktime.QTSession;
import quicktime.app.display.QTDrawable;
import quicktime.app.time.TaskThread;
import quicktime.app.time.Tasking;
import quicktime.qd.QDDimension;
import quicktime.qd.QDGraphics;
import quicktime.qd.QDRect;
import quicktime.qd.Region;
import quicktime.std.StdQTException;
import quicktime.std.image.Matrix;
import quicktime.std.sg.SGVideoChannel;
import quicktime.std.sg.SequenceGrabber;

//A Tasking component that streams the output from a SGVideoChannel to a QTDrawable

class GrabberDisplay extends Tasking implements QTDrawable
{
	// We install a global tasker for QTDrawable instances
	// so they don't all need their own tasker threads.

	private static TaskThread defaultTasker =
		new TaskThread("Default SG Tasker", 20);

	private SGVideoChannel channel;
	/**
	 * Set by setGWorld and cleared by setDisplayBounds; both are synchronized, so they share one
	 * lock with task() and redraw().
	 */
	private boolean pendingStart = false;

	//Creates new GrabberDisplay
	public GrabberDisplay(SGVideoChannel ch) throws QTException {
		channel = ch;
		setDefaultTasker(defaultTasker);
	}

	public SGVideoChannel getChannel() { return channel; }
	public SequenceGrabber getSequenceGrabber() {
		return channel.getSequenceGrabber();
	}

	public void addedTo(Object parent) {}
	public void removedFrom(Object parent) {}

	public QDGraphics getGWorld() throws StdQTException {
		return channel.getSequenceGrabber().getGWorld();
	}
	
	public synchronized void setGWorld(QDGraphics g) throws QTException {
		channel.getSequenceGrabber().setGWorld(g, null);
		if (!QDGraphics.scratch.equals(g)) {
			pendingStart = true;
		} else {
			stopTasking();
			channel.getSequenceGrabber().stop();
		}
	}

	public Dimension getSize() throws QTException {
		QDRect bounds = channel.getBounds();
		Matrix	matrix = channel.getMatrix();
		// Undoes the channel's scale: bounds of 640x480 with a scale of 2 on both axes give
		// 320x240. Fractions are truncated here, while getOriginalSize keeps them.
		return new Dimension(
			(int)(bounds.getWidth()  / matrix.getSx()),
			(int)(bounds.getHeight() / matrix.getSy()));
	}

	public QDDimension getOriginalSize() throws QTException {
		QDRect bounds = channel.getBounds();
		Matrix	matrix = channel.getMatrix();
		return new QDDimension(
			bounds.getWidth()  / matrix.getSx(),
			bounds.getHeight() / matrix.getSy());
	}

	public Matrix getMatrix() throws StdQTException {
		return channel.getMatrix();
	}

	public void setMatrix(Matrix matrix) throws QTException {
		channel.setMatrix(matrix);
	}

	public synchronized void setDisplayBounds(QDRect r) throws StdQTException {
		channel.setBounds(r);
		if (pendingStart) {
			pendingStart = false;
			startTasking();
		}
	}

	public void setLocation(int x, int y) throws QTException {
		// Going through setDisplayBounds means that moving the display can also trigger a pending
		// start.
		QDRect r = getDisplayBounds();
		r.setX(x);
		r.setY(y);
		setDisplayBounds(r);
	}

	public QDRect getDisplayBounds() throws StdQTException {
		return channel.getBounds();
	}

	public final synchronized void redraw(Region r) throws StdQTException {
		channel.getSequenceGrabber().update(r);
	}

	public Region getClip() throws QTException { 
		return channel.getClip();
	}
	
	public void setClip(Region clip) throws StdQTException {
		channel.setClip(clip);
	}

	public synchronized void task() throws StdQTException
	{
		// Hold the session termination lock while idling the grabber.
		synchronized(QTSession.terminationLock())
		{
			// Once idleMore returns false, the grabber is stopped and this display leaves the
			// tasker until setGWorld and setDisplayBounds run again.
			if (!channel.getSequenceGrabber().idleMore()) {
				stopTasking();
				channel.getSequenceGrabber().stop();
			}
		}
	}

	public String toString() {
		return getClass().getName() + "[" + channel + "]"; }
}
