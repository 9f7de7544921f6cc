/*
 * Drives the application through its static entry points. App.run builds a window whose clip list
 * and status label are then inspected. App.importClip fills clips from an index.xml beside the
 * media, ClipCatalog caches the parsed index, and Product.loadPreferences sets Settings and
 * registration. Gui.window, the catalog cache and the preferences are all static, so restore()
 * resets each of them after every test and the tests can run in any order.
 */
package telvabex.catdv;

import static org.junit.Assert.*;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileWriter;

import javax.imageio.ImageIO;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import telvabex.catdv.media.catalog.ClipCatalog;
import telvabex.catdv.model.Clip;
import telvabex.catdv.model.Project;

public class AppTest
{
	/**
	 * Each test gets a fresh folder, so an index.xml written by one test never reaches another.
	 */
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	@After public void restore() throws Exception
	{
		if( Gui.window != null )
			Gui.window.dispose();
		Gui.window = null;
		ClipCatalog.clear();
		// Loading a file that does not exist puts Settings back to its defaults, as the last test
		// checks.
		Product.loadPreferences( new File( "/nonexistent" ), "key", null );
	}

	private File file( String name, String text ) throws Exception
	{
		File f = new File( tmp.getRoot(), name );
		FileWriter w = new FileWriter( f );
		w.write( text );
		w.close();
		return f;
	}

	private File image( String name ) throws Exception
	{
		File f = new File( tmp.getRoot(), name );
		// Writes a black 640x480 picture in the format named by the file name's last three
		// letters, "jpg" or "png".
		ImageIO.write( new BufferedImage( 640, 480, BufferedImage.TYPE_INT_RGB ), name.substring( name.length() - 3 ), f );
		return f;
	}

	private static void flush() throws Exception
	{
		// invokeAndWait of an empty task returns only after everything already queued on the event
		// thread has run.
		SwingUtilities.invokeAndWait( new Runnable() { public void run() {} } );
	}

//---------------------------------------------------------------------------
	@Test public void runListsEachFileWithItsThumbnail() throws Exception
	{
		String[] files = { image( "a.jpg" ).getPath(), image( "b.png" ).getPath(),
			file( "broken.jpg", "not an image" ).getPath() };
		App.initialize();
		App.run( files );
		flush();
		// Relies on the content pane holding the scroll pane with the clip list first and the
		// status label second.
		final JList list = (JList)((JScrollPane)Gui.window.getContentPane().getComponent( 0 )).getViewport().getView();
		JLabel status = (JLabel)Gui.window.getContentPane().getComponent( 1 );
		assertEquals( 3, list.getModel().getSize() );
		assertEquals( "Viewing 3 of 3 clips", status.getText() );
		Clip a = (Clip)list.getModel().getElementAt( 0 );
		assertEquals( "a.jpg", a.getName() );
		// 128 is the width of a default-size thumbnail of a 640x480 picture, the same 128x96 that
		// MovieThumbnailsTest expects.
		assertEquals( 128, a.getPoster().getIcon().getIconWidth() );
		// The file that can't be opened stays listed, without a thumbnail.
		assertNull( ((Clip)list.getModel().getElementAt( 2 )).getPoster().getIcon() );

		// The selection is made on the event thread, and invokeAndWait returns only after the
		// listeners fired by it have run, so the status can be read straight away.
		SwingUtilities.invokeAndWait( new Runnable()
		{
			public void run()
			{
				list.setSelectionInterval( 0, 1 );
			}
		});
		assertTrue( status.getText().startsWith( "Selected 2 of 3 clips, duration 00:00:00:00" ) );
	}

//---------------------------------------------------------------------------
	@Test public void importTakesWhatTheCatalogSays() throws Exception
	{
		// The catalog sits beside the media and is keyed by the SRC file name; c.jpg is not
		// listed. The media files are written empty, and that is enough for import.
		file( "index.xml", "<CATALOG><CLIP SRC=\"a.jpg\"><NAME>Harbour</NAME><NOTES>Dawn</NOTES>"
			+ "<BIN>Stills</BIN><TAPE>Roll 1</TAPE><MTIME>2004-05-06 07:08:09</MTIME>"
			+ "<USER2>two</USER2><USER9>dropped</USER9><ORIENTATION>90</ORIENTATION></CLIP>"
			+ "<CLIP SRC=\"b.png\"><NAME>Quay</NAME><TAPE>Roll 1</TAPE><MTIME>2004-05-07</MTIME></CLIP></CATALOG>" );
		Project project = new Project();
		Clip a = App.importClip( project, file( "a.jpg", "" ) );
		Clip b = App.importClip( project, file( "b.png", "" ) );
		File cFile = file( "c.jpg", "" );
		Clip c = App.importClip( project, cFile );
		assertEquals( "Harbour", a.getName() );
		assertEquals( "Dawn", a.getNotes() );
		assertEquals( "Stills", a.getBin() );
		assertEquals( "Roll 1", a.getTape().toString() );
		// Both clips name "Roll 1", and the project hands back one Tape object for that name.
		assertSame( a.getTape(), b.getTape() );
		// Parsing and printing both use the default time zone, so the round trip holds in any
		// zone. A date-only MTIME reads as midnight.
		assertEquals( "2004-05-06 07:08:09", new telvabex.util.DateTime( a.getRecorded() ).toString() );
		assertEquals( "2004-05-07 00:00:00", new telvabex.util.DateTime( b.getRecorded() ).toString() );
		// USER2 fills the second of four user slots, and USER9, which lies outside them, is
		// dropped.
		assertArrayEquals( new String[] { null, "two", null, null }, a.getUser() );
		assertEquals( 90, a.getRotation() );
		// A file missing from the catalog keeps its file name, takes its modification time as its
		// recorded time and has no tape.
		assertEquals( "c.jpg", c.getName() );
		assertEquals( cFile.lastModified(), c.getRecorded() );
		assertNull( c.getTape() );
	}

//---------------------------------------------------------------------------
	@Test public void catalogErrorsAndCache() throws Exception
	{
		// A malformed index is logged and its files import by name.
		File index = file( "index.xml", "<CATALOG><CLIP SRC=\"a.jpg\"><NAME>Harbour</CATALOG>" );
		File a = file( "a.jpg", "" );
		// The CLIP element is never closed, so parsing fails and lookup returns null.
		assertNull( ClipCatalog.lookup( a ) );
		assertEquals( "a.jpg", App.importClip( new Project(), a ).getName() );

		// The failed parse is not retried until clear().
		file( "index.xml", "<CATALOG><CLIP SRC=\"a.jpg\"><NAME>Harbour</NAME></CLIP></CATALOG>" );
		// The File is the same and the index text is new, but the remembered failure still answers
		// null.
		assertNull( ClipCatalog.lookup( a ) );
		ClipCatalog.clear();
		// lookup returns an entry whose name field carries the NAME text.
		assertEquals( "Harbour", ClipCatalog.lookup( a ).name );

		// An external entity is not resolved.
		File secret = file( "secret.txt", "SECRET" );
		file( "index.xml", "<!DOCTYPE CATALOG [<!ENTITY ext SYSTEM \"" + secret.toURI() + "\">]>"
			+ "<CATALOG><CLIP SRC=\"a.jpg\"><NAME>x&ext;</NAME></CLIP></CATALOG>" );
		ClipCatalog.clear();
		// The name is just the literal "x", with nothing from secret.txt added.
		assertEquals( "x", ClipCatalog.lookup( a ).name );

		// No index at all.
		index.delete();
		ClipCatalog.clear();
		assertNull( ClipCatalog.lookup( a ) );
	}

//---------------------------------------------------------------------------
	@Test public void preferencesSetTheSettingsAndAWrongCodeStaysUnregistered() throws Exception
	{
		// One key=value per line. The code does not match "key", so the settings take effect while
		// registration stays off.
		File prefs = file( "catdv.prefs", "thumbnails=3\nverbose=true\nbinMoves=true\nname=Someone\ncode=1234-5678-9ABC-DEF0-1234\n" );
		Product.loadPreferences( prefs, "key", null );
		assertEquals( 3, Settings.getThumbnailSize() );
		assertTrue( Settings.isVerbose() );
		assertTrue( Settings.isBinMoves() );
		assertFalse( Product.isRegistered() );
		assertFalse( Product.isProfessional() );
		assertEquals( "Not registered", Product.getLine1() );
		assertNull( Product.getLine2() );
		assertTrue( Product.status().endsWith( "unregistered" ) );

		// A code that is not even a number is refused the same way.
		Product.loadPreferences( file( "bad.prefs", "name=Someone\ncode=!!\n" ), "key", null );
		assertFalse( Product.isRegistered() );

		// A missing file restores the defaults rather than keeping the values loaded above.
		Product.loadPreferences( new File( tmp.getRoot(), "missing.prefs" ), "key", null );
		assertEquals( 1, Settings.getThumbnailSize() );
		assertFalse( Settings.isVerbose() );
		assertFalse( Settings.isBinMoves() );
	}
}
