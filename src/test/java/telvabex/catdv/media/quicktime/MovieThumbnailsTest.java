/*
 * Exercises the thumbnail cache a Project owns and MovieThumbnails' static export helpers. Every
 * picture is split red and blue, so size and orientation can be read from three sampled pixels.
 * The thumbnail size comes from Product.loadPreferences, which defaults() resets after each test.
 * The cache tests cover building and storing JPEG bytes, the pending table used by preview builds,
 * keeping the first of several equal keys, flush, retain, usage counts and clear.
 */
package telvabex.catdv.media.quicktime;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import quicktime.QTException;
import quicktime.io.OpenMovieFile;
import quicktime.qd.QDGraphics;
import quicktime.qd.QDRect;
import quicktime.std.image.Matrix;
import quicktime.std.movies.Movie;
import telvabex.catdv.Product;
import telvabex.catdv.model.BasicClip;
import telvabex.catdv.model.Poster;
import telvabex.catdv.model.Project;

public class MovieThumbnailsTest
{
	@Rule public TemporaryFolder tmp = new TemporaryFolder();
	private Project project = new Project();
	/**
	 * Each test instance has its own project and therefore its own cache.
	 */
	private MovieThumbnails cache = project.getThumbnails();

	@After public void defaults()
	{
		// A missing preferences file resets the thumbnail size to its default for the next test.
		Product.loadPreferences(new File("no-such-prefs"), "", null);
	}

	// 640x480, left half red, right half blue.
	private File image(String name) throws Exception
	{
		BufferedImage b = new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB);
		Graphics g = b.getGraphics();
		g.setColor(Color.RED);
		g.fillRect(0, 0, 320, 480);
		g.setColor(Color.BLUE);
		g.fillRect(320, 0, 320, 480);
		File f = tmp.newFile(name);
		// The format comes from the text after the first dot.
		ImageIO.write(b, name.substring(name.indexOf('.') + 1), f);
		return f;
	}

	private BasicClip clip(File f, int rotation)
	{
		BasicClip c = new BasicClip();
		c.setMedia(project.getMediaFile(f));
		c.setRotation((short)rotation);
		Vector v = new Vector();
		v.addElement(c);
		project.appendClips(v);
		return c;
	}

	private Poster built(File f, int rotation) throws Exception
	{
		Poster key = clip(f, rotation).getPoster();
		// Builds at once with preview false and with no caller movie or timecode.
		cache.buildThumbnail(key, false, null, null);
		return key;
	}

	// Size; colours at the top-left, top-right, bottom-left quarters.
	private static String look(BufferedImage b)
	{
		int w = b.getWidth(), h = b.getHeight();
		// Sampling at quarter points keeps clear of the red-blue edge in the middle, so an
		// unturned picture reads "rbr".
		return w + "x" + h + " " + c(b, w / 4, h / 4) + c(b, w * 3 / 4, h / 4) + c(b, w / 4, h * 3 / 4);
	}

	private static char c(BufferedImage b, int x, int y)
	{
		int p = b.getRGB(x, y), r = p >> 16 & 255, bl = p & 255;
		// The loose thresholds absorb JPEG colour shifts. A pixel that is neither clearly red nor
		// clearly blue reads '?'.
		return r > 160 && bl < 96 ? 'r' : bl > 160 && r < 96 ? 'b' : '?';
	}

	private static String look(byte[] jpeg) throws Exception
	{
		// 0xFFD8 is the JPEG start-of-image marker, so the bytes must be JPEG.
		assertEquals(0xFFD8, (jpeg[0] & 255) << 8 | jpeg[1] & 255);
		return look(ImageIO.read(new ByteArrayInputStream(jpeg)));
	}

	private static String look(ImageIcon i)
	{
		// Draws the icon into an RGB buffer so the same pixel sampler can read it.
		BufferedImage b = new BufferedImage(i.getIconWidth(), i.getIconHeight(), BufferedImage.TYPE_INT_RGB);
		b.getGraphics().drawImage(i.getImage(), 0, 0, null);
		return look(b);
	}

	private static String fit(int w, int h, boolean bo, boolean p, int mw, int mh, boolean v)
	{
		QDRect r = MovieThumbnails.fitRect(new QDRect(w, h), bo, p, mw, mh, v);
		return r.getWidth() + "x" + r.getHeight();
	}

	@Test public void buildThumbnailCachesAJpegOfTheSetSize() throws Exception
	{
		Poster key = built(image("a.jpg"), 0);
		assertEquals("128x96 rbr", look(cache.getBytes(key)));
		assertEquals("128x96 rbr", look(key.getIcon()));
		// Pairs of thumbnails setting and expected result: 0 gives 64x48, 3 gives 256x192, and 9
		// gives the same 128x96 as the default.
		String[] sizes = { "0", "64x48 rbr", "3", "256x192 rbr", "9", "128x96 rbr" };
		for (int i = 0; i < sizes.length; i += 2)
		{
			File f = tmp.newFile();
			Files.write(f.toPath(), ("thumbnails=" + sizes[i]).getBytes());
			Product.loadPreferences(f, "", null);
			// A new picture is used for each size, so no earlier cache entry can answer.
			assertEquals(sizes[i + 1], look(cache.getBytes(built(image(i + ".png"), 0))));
		}
	}

	@Test public void rotationsTurnThePicture() throws Exception
	{
		File f = image("r.jpg");
		// Quarter turns give a portrait bounded by height 104, so the width is 104 × 480 / 640 =
		// 78. A half turn keeps 128x96 with the colours swapped.
		assertEquals("78x104 bbr", look(cache.getBytes(built(f, 90))));
		assertEquals("128x96 brb", look(cache.getBytes(built(f, 180))));
		assertEquals("78x104 rrb", look(cache.getBytes(built(f, 270))));
		// -1 takes the picture path, unrotated.
		assertEquals("128x96 rbr", look(cache.getBytes(built(f, -1))));
	}

	@Test public void previewBuildsUseThePendingTable() throws Exception
	{
		Poster key = clip(image("p.jpg"), 0).getPoster();
		byte[] mark = { 1 };
		cache.put(key, mark);
		// An entry is already stored, so a non-preview build leaves the mark in place.
		cache.buildThumbnail(key, false, null, null);
		assertSame(mark, cache.getBytes(key));
		// A preview build replaces the entry once. The key then counts as pending, and a further
		// preview build leaves the stored bytes alone until clearPending.
		cache.buildThumbnail(key, true, null, null);
		assertEquals("128x96 rbr", look(cache.getBytes(key)));
		cache.put(key, mark);
		cache.buildThumbnail(key, true, null, null);
		assertSame(mark, cache.getBytes(key));
		cache.clearPending();
		// A caller's movie is used and left as found.
		Movie m = Movie.fromFile(OpenMovieFile.asRead(key.getMedia().getQTFile()), 0, null);
		Matrix mx = m.getMatrix();
		// Expects the same Matrix object back and the movie's GWorld set to QDGraphics.scratch
		// afterwards.
		cache.buildThumbnail(key, true, m, key.getTimecode());
		assertEquals("128x96 rbr", look(cache.getBytes(key)));
		assertSame(mx, m.getMatrix());
		assertSame(QDGraphics.scratch, m.getGWorld());
	}

	@Test public void cacheKeepsTheFirstEqualKey() throws Exception
	{
		File f = image("c.jpg");
		// a and b come from the same file with the same rotation, so they are equal keys; c
		// differs by its rotation.
		Poster a = clip(f, 0).getPoster(), b = clip(f, 0).getPoster(), c = clip(f, 90).getPoster();
		// With nothing stored, resolve returns the key it was given.
		assertSame(b, cache.resolve(b));
		cache.put(a, new byte[1]);
		cache.buildThumbnail(b, true, null, null);
		// b's build lands in a's entry, and resolve maps b to the stored a, so getBytes(a) now
		// holds the real thumbnail.
		assertSame(a, cache.resolve(b));
		assertTrue(cache.contains(b));
		byte[] x = cache.getBytes(a);
		assertEquals("128x96 rbr", look(x));
		// An entry with null bytes counts as a key but adds no bytes, so usage becomes {2,
		// x.length}.
		cache.put(c, null);
		assertArrayEquals(new int[] { 2, x.length }, cache.getUsage());
		// flush drops only the icons of the keys.
		ImageIcon ia = a.getIcon(), ib = b.getIcon();
		cache.flush();
		// a is the stored key, so it answers with a different icon afterwards, while b's icon is
		// untouched.
		assertNotSame(ia, a.getIcon());
		assertSame(ib, b.getIcon());
		Vector keep = new Vector();
		keep.addElement(b);
		keep.addElement(null);
		// b keeps a through equality, c is dropped, and the null element is ignored.
		cache.retain(keep.elements());
		assertFalse(cache.contains(c));
		assertSame(a, cache.resolve(b));
		assertArrayEquals(new int[] { 1, x.length }, cache.getUsage());
		cache.clear();
		assertNull(cache.getBytes(a));
	}

	@Test public void notAnImageCachesNothing() throws Exception
	{
		Poster key = clip(tmp.newFile("n.jpg"), 0).getPoster();
		try
		{
			// An empty file is not a picture, so the build throws QTException and stores nothing.
			cache.buildThumbnail(key, false, null, null);
			fail();
		}
		catch (QTException e) {}
		assertFalse(cache.contains(key));
	}

	@Test public void fitRectKeepsTheAspect()
	{
		// Fitting 720x480 to 128 wide gives 480 × 128 / 720 = 85.3, truncated to 85.
		assertEquals("128x85", fit(720, 480, false, false, 128, 104, false));
		// With bo set the height becomes 72, which is 128 × 9 / 16.
		assertEquals("128x72", fit(640, 480, true, false, 128, 104, false));
		// The last flag turns the result to portrait: 104 × 480 / 640 = 78.
		assertEquals("78x104", fit(640, 480, true, false, 128, 104, true));
		// A source already inside the box keeps its size.
		assertEquals("100x50", fit(100, 50, false, false, 128, 104, false));
		// With p set the shape is 128 × 3 / 4 = 96, whatever the 720x480 source is.
		assertEquals("128x96", fit(720, 480, false, true, 128, 104, false));
		// A zero height limit leaves the width in charge: 320 × 3 / 4 = 240.
		assertEquals("320x240", fit(720, 480, false, true, 320, 0, false));
		// Only the else branch checks against the source.
		assertEquals("640x480", fit(400, 480, false, true, 0, 0, false));
		try
		{
			fit(-3, -3, false, false, -3, -3, false);
			fail();
		}
		catch (RuntimeException e) {}
	}

	@Test public void exportsThePosterFrame() throws Exception
	{
		File f = image("e.jpg"), out = tmp.newFile();
		// Width 64 bounds a landscape picture, giving 64 × 480 / 640 = 48.
		assertEquals("64x48 rbr", look(MovieThumbnails.exportBytes(clip(f, 0), 64, 64, true)));
		// A zero height leaves width 200 in charge, giving 200 × 3 / 4 = 150, and rotation 180
		// swaps the colours.
		MovieThumbnails.exportToFile(clip(f, 180), out, 200, 0, false);
		assertEquals("200x150 brb", look(Files.readAllBytes(out.toPath())));
		BasicClip c = clip(f, 0);
		// Height 100 bounds it here, giving 100 × 640 / 480 = 133.
		assertEquals("133x100 rbr", look(MovieThumbnails.exportIcon(c, 200, 100, false, false)));
		// Square box, landscape image: turned a further 90.
		assertEquals("75x100 bbr", look(MovieThumbnails.exportIcon(c, 100, 100, true, false)));
		// Already turned 90: no further turn.
		assertEquals("75x100 bbr", look(MovieThumbnails.exportIcon(clip(f, 90), 100, 100, true, false)));
	}

	@Test public void offlineMediaExportsTheThumbnail() throws Exception
	{
		File f = image("o.jpg"), out = tmp.newFile();
		BasicClip c = clip(f, 0);
		byte[] thumb = cache.getBytes(built(f, 0));
		ImageIcon icon = c.getPoster().getIcon();
		assertTrue(f.delete());
		// The media file is gone, so with the last flag true the export returns the cached
		// thumbnail bytes and icon unchanged.
		MovieThumbnails.exportToFile(c, out, 300, 300, true);
		assertArrayEquals(thumb, Files.readAllBytes(out.toPath()));
		assertSame(thumb, MovieThumbnails.exportBytes(c, 300, 300, true));
		assertSame(icon, MovieThumbnails.exportIcon(c, 300, 300, false, true));
		try
		{
			// The same export with the last flag false must throw instead.
			MovieThumbnails.exportToFile(c, out, 300, 300, false);
			fail();
		}
		catch (RuntimeException e)
		{
			assertEquals("Media offline", e.getMessage());
		}
	}
}
