/*
 * Holds JPEG thumbnail bytes keyed by Poster, and extracts single movie frames as compressed
 * bytes, JPEG files or Swing icons. buildThumbnail opens the clip's media when no movie is
 * supplied, compressThumbnail picks the thumbnail size from settings and compresses the frame
 * drawFrame renders, and put stores the result under the Poster instance already cached for that
 * key. The static export methods share drawFrame and fitRect for scaling and rotation. They fall
 * back to stored thumbnail bytes or the Poster's icon when the movie cannot be used.
 */
package telvabex.catdv.media.quicktime;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.ImageIcon;

import quicktime.QTException;
import quicktime.app.image.ImagePresenter;
import quicktime.app.image.QTImageProducer;
import quicktime.io.OpenMovieFile;
import quicktime.io.QTFile;
import quicktime.qd.Pict;
import quicktime.qd.QDGraphics;
import quicktime.qd.QDRect;
import quicktime.std.StdQTConstants;
import quicktime.std.image.CSequence;
import quicktime.std.image.CodecComponent;
import quicktime.std.image.CodecName;
import quicktime.std.image.CodecNameList;
import quicktime.std.image.CompressedFrameInfo;
import quicktime.std.image.GraphicsExporter;
import quicktime.std.image.ImageDescription;
import quicktime.std.image.Matrix;
import quicktime.std.image.QTImage;
import quicktime.std.movies.Movie;
import quicktime.std.movies.Track;
import quicktime.std.movies.media.Media;
import quicktime.std.movies.media.VideoMedia;
import quicktime.util.QTHandle;
import quicktime.util.QTUtils;
import quicktime.util.RawEncodedImage;

import telvabex.catdv.model.Clip;
import telvabex.catdv.model.MediaFile;
import telvabex.catdv.model.Poster;
import telvabex.util.Timecode;

//The cache of compressed thumbnail JPEGs, plus helpers that
//extract and export movie frames.

public class MovieThumbnails implements StdQTConstants
{
	// One of these is created for every thumbnail image cached:
	private static class CacheEntry
	{
		/**
		 * The Poster instance first stored for this key; resolve hands it back, so equal keys
		 * collapse to that one object.
		 */
		Poster key;
		byte[] data;
		CacheEntry(
			Poster key,
			byte[]											  data) {
			this.key = key;
			this.data = data;
		}
	}

	private Hashtable entries = new Hashtable();
	private Hashtable pending;
	/**
	 * Caller-owned counters array, kept by reference and returned as is by getStats; it needs at
	 * least four slots because the constructor writes slot 3.
	 */
	private int[] stats;

	public MovieThumbnails(int [] pStats, int pLimit)
	{
		limit = pLimit;
		stats = pStats;
		// Slot 3 records the day number at which this cache was created.
		stats[3] = telvabex.util.DateTime.now().getDayNumber();
	}

	public byte[] getBytes(
		Poster key) {
		// entries is null after clear(), and this lookup then returns null just as for a missing
		// key.
		CacheEntry entry =
			entries == null ? null :
			(CacheEntry)entries.get(key);
		return entry == null ? null : entry.data;
	}

	public Enumeration keys() { return entries.keys(); }

	/**
	 * Calls flushIcon() on every key and counts the true results; the table itself keeps all entries.
	 * The forced collections before and after only feed the logged heap change.
	 */
	public void flush() {
		Runtime rt = Runtime.getRuntime();
		long rta,rtb;
		rt.gc();
		rta = rt.totalMemory() - rt.freeMemory();
		Enumeration ee = entries.keys();
		int i = 0;
		int j = 0;
		Poster e;
		while (ee.hasMoreElements())
		{
			e = (Poster)ee.nextElement();
			if (e.flushIcon()) j++;
			i++;
		}
		rt.gc();
		rtb = rt.totalMemory() - rt.freeMemory();
		System.out.println("flushImageCache: heap "+(rta/1024)+"k to "+(rtb/1024)+"k, count "+i+", flushed "+j);
	}

	public void clear() {
		entries = null;
		pending = null;
	}
	
	public int[] getUsage() {
		int numClips = 0;
		int imageSize = 0;
		for (Enumeration epe = entries.elements();
			 epe.hasMoreElements(); )
		{
			// Entries with null data count as clips but add nothing to the byte total.
			numClips++;
			CacheEntry imageEntry = (CacheEntry)epe.nextElement();
			if (imageEntry.data != null)
				imageSize += imageEntry.data.length;
		}
		return new int [] { numClips, imageSize };
	}

	private static int limit;
	
	public int put(
		Poster clip,
	    byte[] imageData) {
		// Reusing the stored key keeps the original Poster object in the table when an equal one
		// is put again.
		Poster instance = resolve(clip);
		entries.put(instance, new CacheEntry(instance, imageData));
		// Returns slot 0 of the shared stats array, which this method does not change.
		return stats[0];
	}

	// Keeps only the entries for the given clips.
	public void retain(Enumeration clips) {
		Hashtable retained = new Hashtable();
		while (clips.hasMoreElements())
		{
			Object 	clip = clips.nextElement();
			CacheEntry ce = clip == null ? null : (CacheEntry)entries.get(clip);
			// Null elements and clips without an entry are skipped; kept entries stay under their
			// stored key instance.
			if (!(clip == null || ce == null))
				retained.put(ce.key, ce);
		}
		entries = retained;
	}

	public Poster resolve(Poster instance) {
		CacheEntry entry = (CacheEntry)entries.get(instance);
		return entry == null ? instance : entry.key;
	}

	public boolean contains(Poster clip) {
		return (entries.containsKey(clip));
	}

	// Builds and caches a thumbnail for the clip unless one is already there.
	// With preview set, the clip is also recorded in the pending table.
	public void buildThumbnail(Poster clip, boolean preview, Movie movie, Timecode frame)
		throws QTException
	{
		if (clip == null)
			return;
		// Previews are checked against pending, not entries, so a preview rebuilds and overwrites
		// a cached thumbnail once per clearPending cycle.
		if (preview)
		{
			if (pending == null)
				pending = new Hashtable();
			if (pending.containsKey(clip))
				return;
		}
		else if (entries.containsKey(clip))
			return;
		OpenMovieFile movieFile = null;
		if (movie == null)
		{
			// Without a caller's movie, the frame is dropped so compressThumbnail uses the
			// poster's own frame offset. The movie is then opened read-only from the clip's
			// QTFile, or nothing is built when there is none.
			frame = null;
			QTFile qtFile = clip.getMedia().getQTFile();
			if (qtFile == null)
				return;
			movieFile = OpenMovieFile.asRead(qtFile);
			movie = Movie.fromFile(movieFile, 2, null);
		}
		telvabex.catdv.Gui.showStatus("Building thumbnail from " + clip.getMedia());
		try
		{
			put(clip, compressThumbnail(movie, frame, clip, clip.getMedia(), clip.getRotation()));
			if (preview)
				pending.put(clip, clip);
		}
		finally
		{
			// Only a movie opened here is closed and disposed; a caller's movie is left open.
			if (movieFile != null)
			{
				movieFile.close();
				movie.disposeQTObject();
			}
		}
		telvabex.catdv.Gui.showStatus(null);
	}

	public void clearPending() {
		pending = null;
	}

	public int[] getStats() {
		return stats;
	}

	private int codecType = kJPEGCodecType;
	private CodecComponent codec = null;
	
	private byte[] compressThumbnail(Movie movie, Timecode
		frame, Poster instance, MediaFile inputClip,
		short rotation)
		throws QTException
	{
		// Offset of the thumbnail frame, measured from the given frame if any.
		int thumbnailFrame =
			frame == null ? instance.getFrameOffset() :
				instance.getTimecode().getValue() -
				frame.getValue();
		// Example: a poster timecode value of 1500 with a given frame of 1000 gives an offset of
		// 500, which Movies.toMovieTime converts using the clip's frame rate.
		int movieTime = Movies.toMovieTime(thumbnailFrame, movie, inputClip.getFrameRate());
		short timeScale = instance.getTimecode().getUnits();

		// Only the first video track is examined; without one, DV info is skipped but the frame is
		// still drawn from the movie.
		Track vid = movie.getIndTrackType(
			1, videoMediaType, movieTrackMediaType);

		if (vid == null)
		{
			System.out.println("Movie has no video track: " + inputClip);
		}
		else
		{
			// DV info is filled only while getDvInfo() is null and the first sample's codec type
			// starts with dvc. A failure is logged and the thumbnail is still built.
			VideoMedia vmed = (VideoMedia)Media.fromTrack(vid);
			// Get the DV info:
			if (instance.getDvInfo() == null &&
				QTUtils.fromOSType(vmed.getImageDescription(1).getCType()).startsWith("dvc"))
			{
				try
				{
					instance.setDvInfo(DvInfo.read(
						vmed, vid, thumbnailFrame, timeScale, movie.getTimeScale()));
				}
				catch (Exception e)
				{
					System.out.println("Not populating info: " + e);
				}
			}
		}

		int thumbWidth;
		int thumbHeight;
		// Setting 0 gives 64x52, 2 gives 192x156, 3 gives 256x208, and 1 or any other value gives
		// 128x104. These are upper bounds, which fitRect shrinks to the frame's aspect.
		switch (telvabex.catdv.Settings.getThumbnailSize())
		{
		case 0:
			thumbHeight = 52;
			thumbWidth = 64;
			break;

		case 1:

		default:
			thumbHeight = 104;
			thumbWidth = 128;
			break;

		case 2:
			thumbHeight = 156;
			thumbWidth = 192;
			break;

		case 3:
			thumbHeight = 208;
			thumbWidth = 256;
			break;
		}

		QDGraphics frameImage = drawFrame(movie, movieTime,
			instance.isWidescreen(), instance.isHD(),
			thumbWidth, thumbHeight, rotation);
		QDRect frameBounds = frameImage.getBounds();

		// The codec is looked up once per cache and then reused: it starts as anyCodec and is
		// replaced by the last listed codec whose type matches codecType.
		if (codec == null)
		{
			codec = CodecComponent.anyCodec;
			CodecNameList cnl =
				new CodecNameList(1);
			for (int i = 0; i < cnl.getCount(); i++)
			{
				CodecName cn = cnl.getNth(i);
				if (cn.getCType() == codecType)
					codec = cn.getCodecComponent();
			}
		}
		
		// The buffer is sized for the worst case and locked, so the raw image view over it stays
		// valid during compression.
		int bufferSize =
			QTImage.getMaxCompressionSize(frameImage, frameBounds,
			frameImage.getPixMap().getPixelSize(), codecNormalQuality, codecType,
			CodecComponent.anyCodec);
		QTHandle imageHandle = new QTHandle(bufferSize, true);
		imageHandle.lock();
		RawEncodedImage compressedImage =
			RawEncodedImage.fromQTHandle(imageHandle);
		CSequence seq = new CSequence (frameImage, frameBounds,
			codecType, codec, codecNormalQuality, codecNormalQuality, 1, 0);
		ImageDescription desc = seq.getDescription();

		CompressedFrameInfo cfi =
			seq.compressFrame(frameImage, frameBounds, 4, compressedImage);
		// Only the first getDataSize() bytes are real output; the rest of the worst-case buffer is
		// discarded.
		byte[] compData = new byte[cfi.getDataSize()];
		System.arraycopy(compressedImage.getBytes(), 0, compData, 0,
			compData.length);

		// All native objects made here are released before returning, since only the Java byte
		// array leaves this method.
		imageHandle.unlock();
		seq.disposeQTObject();
		imageHandle.disposeQTObject();
		compressedImage.disposeQTObject();
		desc.disposeQTObject();
		frameImage.disposeQTObject();

		return compData;
	}
	
   	// Fits the movie bounds into maxWidth x maxHeight, keeping the aspect
	// ratio and swapping the axes for vertical rotations.
   	public static QDRect fitRect(QDRect origBounds,
		 boolean border, boolean portraitMode, int maxWidth, int maxHeight,
		 boolean vertical)
   	{
		// The aspect ratio is height over width: 9/16 when border is set without a vertical turn,
		// 3/4 when portraitMode is set, otherwise the source's own. A vertical turn inverts it,
		// and the source axes are swapped below.
		float ar = (border & !vertical) ? 9F/16 : (portraitMode ? 3F/4 : origBounds.getHeightF()/origBounds.getWidthF());
		if (vertical)
			ar = 1/ar;
		int hb = vertical ? origBounds.getHeight() : origBounds.getWidth();
		int vb = vertical ? origBounds.getWidth() : origBounds.getHeight();
		// Limits of zero or less, or above the source size, fall back to the source size, so
		// frames are never enlarged.
		if (maxHeight <= 0 || maxHeight > vb)
			maxHeight = vb;
		int w,h;
		// Since maxHeight was clamped to vb, this branch runs only when the height limit reaches
		// the full source height; width is derived from height, then clamped to maxWidth with
		// height derived again.
		if (portraitMode && vb<=maxHeight)
		{
			h = maxHeight;
			w = (int)((maxHeight/ar)+0.5F);
			if (maxWidth>0 && w>maxWidth)
			{
				w = maxWidth;
				h = (int)((maxWidth*ar)+0.5F);
			}
		}
		else
		{
			// Example: a 720x576 source with limits of 128x104 and no flags gives ar 0.8, w 128
			// and h 102.4 rounded to 102, so 128x102; with border set, ar is 0.5625 and the result
			// is 128x72.
			if (maxWidth<=0 || maxWidth>hb)
				maxWidth = hb;
			w = maxWidth;
		    h = (int)((maxWidth*ar)+0.5F);
			if (h>maxHeight)
			{
				h = maxHeight;
				w = (int)((maxHeight/ar)+0.5F);
			}
			if (w>hb || h>vb)
			{
				// Thrown when the fitted size would exceed the source on either axis.
				throw new RuntimeException();
			}
		}
		return new QDRect(w, h);
   	}
	
	// Renders the movie frame at frameOffset into a new offscreen,
	// scaled to fit and rotated by the given angle.
	private static QDGraphics drawFrame(Movie movie, int frameOffset, boolean pal, boolean hd,
		int maxWidth, int maxHeight, short rotation)
			throws QTException
	{
		// Quarter turns of 90 or 270 swap width and height when fitting.
		boolean vertical = rotation == 90 || rotation == 270;
		
		QDRect origBounds = movie.getBounds();

		// The pal flag is passed as fitRect's border and hd as its portraitMode.
		QDRect bounds = fitRect(origBounds, pal, hd, maxWidth, maxHeight, vertical);
		
		int w = bounds.getWidth();
		int h = bounds.getHeight();
		QDGraphics frameImage = new QDGraphics(bounds);
		System.out.println("Extracting image at mt " + frameOffset + " " + w + "x" + h);
		frameImage.eraseRect(bounds); // Clear the frame before drawing.

		// Rotation -1 always takes the poster-picture path, which stretches the picture into
		// bounds without applying any turn.
		if ((rotation == 0 && !hd && telvabex.util.Util.prefersPosterPict()) || rotation == -1)
		{
			// This is the fast way but might not produce correct aspect.
			Pict posterPict = movie.getPict(frameOffset);
			posterPict.draw(frameImage, bounds);
		}
		else
		{
			// The movie draws into the new offscreen through a swap of its graphics world and
			// matrix. Both are put back afterwards, so a movie passed in by buildThumbnail keeps
			// its own display settings.
			QDGraphics orig = movie.getGWorld();
			movie.setGWorld(frameImage, null);
			
			Matrix orig_matrix = movie.getMatrix();
			
			QDRect originalBounds = movie.getNaturalBoundsRect();
			float mbw = originalBounds.getWidthF();
			float mbh = originalBounds.getHeightF();
			// Scales map natural size to fitted size, with the axes swapped for vertical turns:
			// for a 720x576 movie turned 90 degrees, s is w/576 and sy is h/720.
			float s = vertical ? w/mbh : w/mbw;
			float sy = vertical ? h/mbw : h/mbh;
			float c,ss,x,y;
			
			switch (rotation)
			{
			// c and ss are the cosine and sine terms of the turn, and x,y shift the turned image
			// back into positive coordinates; at 90 degrees a source point (px,py) maps to (s*py,
			// sy*(mbw-px)).
			case  90: c = 0;   ss = -1; x = 0;   y = mbw; break;
			case 180: c = -1;  ss = 0;  x = mbw; y = mbh; break;
			case 270: c = 0;   ss = 1;  x = mbh; y = 0;   break;

			case   0:
			default:  c = 1;   ss = 0;  x = 0;   y = 0;   break;
			}
			
			Matrix matrix = new Matrix(new float[][] {
				{ s*c, sy*ss, 0 },
				{ -s*ss, sy*c, 0 },
				{ s*x, sy*y, 1 },
			});
			
			movie.setMatrix(matrix);
			if (telvabex.catdv.Settings.isVerbose()) {
				System.out.println("scalex="+s
								   +" scaley="+sy
								   +" w="+mbw
								   +" h="+mbh
								   +" x="+x
								   +" y="+y
								   +" c="+c
								   +" s="+ss);
				System.out.println("target="+w+"x"+h
								   +" bounds="+origBounds
								   +" matrix="+matrix);
			}
			
			movie.setActive(true);
			movie.setRate(0);
			// With the rate at zero, setting the time and making one task(0) call render that
			// single frame into the offscreen.
			movie.setTimeValue(frameOffset);
			movie.task(0);
			// Restored in reverse order of the swap.
			movie.setMatrix(orig_matrix);
			movie.setGWorld(orig, null);
		}
		return frameImage;
	}
   	
	public static void exportToFile(
		final Clip clip,
		final File outputFile,
		int maxWidth,
		int maxHeight,
		boolean usePreviews)
		throws Exception {
			
		Movie movie = Movies.open(clip,
			(usePreviews ? 4 : 0) | 0x40);
			
		Poster instance = clip.getPoster();
		
		System.out.println("movie="+movie
						   +" clip="+clip+" poster="+instance
						   +" allowPreviews="+usePreviews+" db="+clip.getProject());
		// With previews allowed and a getProject() present, a missing movie or one narrower than
		// getSourceWidth() writes the stored thumbnail bytes as they are instead.
		if (usePreviews && clip.getProject() != null &&
			!(movie != null && movie.getBounds().getWidth() >= instance.getSourceWidth()))
		{
			System.out.println("Movie unavailable, exporting thumbnail to " +
							   outputFile + " instead");
			if (movie != null)
				movie.disposeQTObject();
			byte[] thumbnail =
				clip.getProject().getThumbnails().getBytes(instance);
			FileOutputStream out = new FileOutputStream(outputFile);
			try
			{
				out.write(thumbnail);
			}
			finally
			{
				out.close();
			}
			return;
		}

		// Reached without a movie when previews are off or the clip has no project.
		if (movie == null)
		{
			throw new RuntimeException("Media offline");
		}
		
		int posterFrameOffset = Movies.posterTime(
			movie, instance.getTimecode(), clip);
		
		short rotation = clip.getRotation();
		
		QDGraphics frameImage =
			drawFrame(movie, posterFrameOffset, instance.isWidescreen(), instance.isHD(),
				maxWidth, maxHeight, rotation);
				
		GraphicsExporter exporter = new GraphicsExporter(
			1246774599); // 'JPEG'
		QTFile qtFile = new QTFile(outputFile);
		exporter.setOutputFile(qtFile);
		exporter.setInputGWorld(frameImage);
		int bufferSize = exporter.doExport();
		System.out.println("Exported " + instance.getTimecode() + " to " +
						   outputFile + ", size=" + bufferSize);
		// Native objects are disposed only after the export has written the file.
		movie.disposeQTObject();
		exporter.disposeQTObject();
		frameImage.disposeQTObject();
	}

	public static byte[] exportBytes(
		final Clip clip,
		int maxWidth,
		int maxHeight,
		boolean usePreviews)
		throws Exception {

		Movie movie = Movies.open(clip,
			(usePreviews ? 4 : 0) | 0x40);
		
		Poster instance = clip.getPoster();

		// Same fallback as exportToFile, except the stored bytes are returned; that is null when
		// the cache has no entry for the poster.
		if (usePreviews && clip.getProject() != null &&
			!(movie != null && movie.getBounds().getWidth() >= instance.getSourceWidth()))
		{
			System.out.println("Movie unavailable, exporting thumbnail instead");
			if (movie != null)
				movie.disposeQTObject();
			return clip.getProject().getThumbnails().getBytes(instance);
		}

		if (movie == null)
		{
			throw new RuntimeException("Media offline");
		}

		int posterFrameOffset = Movies.posterTime(
			movie, instance.getTimecode(), clip);
		
		System.out.println("Exporting " + instance.getTimecode() + " from " +
						   clip + " mt"+posterFrameOffset);
		
		short rotation = clip.getRotation();

		QDGraphics frameImage =
			drawFrame(movie, posterFrameOffset, instance.isWidescreen(), instance.isHD(),
				maxWidth, maxHeight, rotation);
		
		GraphicsExporter exporter = new GraphicsExporter(
			1246774599); // 'JPEG'
		QTHandle handle = new QTHandle();
		exporter.setOutputHandle(handle);
		exporter.setInputGWorld(frameImage);
		int bufferSize = exporter.doExport();
		
		// The exporter has filled the handle, and its contents are read out before it is disposed.
		byte [] bytes = handle.getBytes();
			
		System.out.println("Exported " + clip + ", " + instance.getTimecode() + ", size=" + bufferSize +
						   " (" + bytes.length + ")");
		movie.disposeQTObject();
		exporter.disposeQTObject();
		frameImage.disposeQTObject();
		handle.disposeQTObject();
		return bytes;
	}

	// Falls back to the clip's own icon when the movie is unavailable
	// or smaller than the clip expects.
	public static ImageIcon exportIcon
		(final Clip clip, int maxWidth, int maxHeight, boolean mustBeSquare, boolean usePreviews)
			throws Exception
	{		
		Movie movie = Movies.open(clip,
			(usePreviews ? 4 : 0) | 0x40);
		Poster instance = clip.getPoster();
		// Unlike the byte exports, any missing or too-narrow movie falls back to the Poster's
		// icon, whatever usePreviews is.
		if (movie == null)
			return instance.getIcon();

		QDRect originalBounds = movie.getBounds();

		if (originalBounds.getWidth() < instance.getSourceWidth())
		{
			movie.disposeQTObject();
			return instance.getIcon();
		}

		short rotation = clip.getRotation();

		// Turn by a further 90 degrees when the image orientation
		// doesn't match the output orientation.
		
		if (mustBeSquare) {
			boolean outputIsPortrait = maxWidth <= maxHeight;
			boolean oldImageIsPortrait = originalBounds.getWidth() <= originalBounds.getHeight();
			boolean rotationIsPortrait = rotation % 180 == 0;
			// Example: a 100x200 output is portrait, a 720x576 frame is not, and rotation 0 counts
			// as portrait here, so the second test holds and the rotation becomes 90.
			if (((outputIsPortrait == oldImageIsPortrait) && !rotationIsPortrait) ||
				((outputIsPortrait != oldImageIsPortrait) && rotationIsPortrait))
				rotation += 90;
		}

		int posterFrameOffset = Movies.posterTime( movie,
			instance.getTimecode(), clip);
		System.out.println("Extracting image " + instance.getTimecode() + " from " + 
			clip + " mt" + posterFrameOffset);
		QDGraphics frameImage = drawFrame(movie, posterFrameOffset,
			instance.isWidescreen(), instance.isHD(), maxWidth, maxHeight, rotation);
		// The movie can be disposed here, since the offscreen already holds the drawn frame.
		movie.disposeQTObject();

		ImagePresenter imagePresenter = ImagePresenter.fromGWorld(frameImage);
		QDRect bounds = frameImage.getBounds();
		Dimension size = new Dimension(bounds.getWidth(), bounds.getHeight());
		// The icon's image is produced from the offscreen through a QuickTime image producer at
		// the offscreen's size.
		QTImageProducer producer = new QTImageProducer(imagePresenter, size);

		return new ImageIcon(Toolkit.getDefaultToolkit().createImage(producer));
	}
}
