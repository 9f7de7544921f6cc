/*
 * Checks when a GrabberDisplay registers with its shared TaskThread and how it reports geometry.
 * Registration begins when the bounds or location change after a preview start with a real GWorld
 * set. It ends when task() finds the grabber stopped or when the GWorld is set back to
 * QDGraphics.scratch, and each preview start allows only one such beginning. detach() stops
 * tasking after every test, so the shared tasker holds no display left over from an earlier test.
 */
package telvabex.catdv.media.quicktime;

import static org.junit.Assert.*;

import java.awt.Dimension;
import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;

import quicktime.app.time.TaskThread;
import quicktime.qd.QDGraphics;
import quicktime.qd.QDRect;
import quicktime.std.image.Matrix;
import quicktime.std.sg.SGVideoChannel;
import quicktime.std.sg.SequenceGrabber;

public class GrabberDisplayTest
{
	private SequenceGrabber grabber;
	private GrabberDisplay display;

	/**
	 * JUnit builds a new instance for each test, so every test gets its own grabber and display.
	 */
	public GrabberDisplayTest() throws Exception
	{
		display = new GrabberDisplay(new SGVideoChannel(grabber = new SequenceGrabber()));
	}

	@After public void detach()
	{
		display.stopTasking();
	}

	private boolean tasked() throws Exception
	{
		// Reads the private static defaultTasker by reflection and asks whether the display is
		// registered with it.
		Field f = GrabberDisplay.class.getDeclaredField("defaultTasker");
		f.setAccessible(true);
		return ((TaskThread)f.get(null)).isMember(display);
	}

	@Test public void tasksTheGrabberWhileItGrabs() throws Exception
	{
		QDRect r = new QDRect(64, 48);
		QDGraphics g = new QDGraphics(r);
		grabber.startPreview();
		display.setGWorld(g);
		assertFalse(tasked());
		display.task();
		assertEquals(0xFF000060, g.getImage().getRGB(0, 0));
		display.setDisplayBounds(r);
		assertTrue(tasked());
		grabber.stop();
		display.task();
		assertFalse(tasked());
		// The start was consumed.
		display.setDisplayBounds(r);
		assertFalse(tasked());
		grabber.startPreview();
		display.setGWorld(g);
		display.setLocation(5, 6);
		assertTrue(tasked());
		display.setGWorld(QDGraphics.scratch);
		assertFalse(tasked());
		assertFalse(grabber.idleMore());
	}

	@Test public void sizeDividesOutTheScale() throws Exception
	{
		display.setDisplayBounds(new QDRect(10, 20, 640, 480));
		display.setMatrix(new Matrix(new float[][] { { 3, 0, 0 }, { 0, 2, 0 }, { 0, 0, 1 } }));
		// Width and height are divided by the matrix's scale factors and truncated: 640 / 3 = 213
		// and 480 / 2 = 240.
		assertEquals(new Dimension(213, 240), display.getSize());
		display.setLocation(5, 6);
		QDRect r = display.getDisplayBounds();
		assertEquals("5 6 640 480", r.getX() + " " + r.getY() + " " + r.getWidth() + " " + r.getHeight());
		assertFalse(tasked());
	}
}
