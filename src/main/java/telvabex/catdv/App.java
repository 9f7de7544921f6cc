/*
 * Starts the program: opens QuickTime, imports each given path as a clip in a new Project, shows
 * the clips in a MainWindow, then builds each clip's thumbnail. importClip fills a BasicClip from
 * the file, then from ClipCatalog's entry for it when there is one. run sets Gui.window before the
 * thumbnail builds begin, so status calls made during them reach the window. initialize opens the
 * QuickTime session that QuickTime calls need, so it must run before run. The rest are small
 * dialog and platform helpers.
 */
package telvabex.catdv;

import java.awt.Frame;
import java.io.File;
import java.util.Vector;

import javax.swing.JOptionPane;

import quicktime.QTException;
import quicktime.QTSession;

import telvabex.catdv.media.catalog.CatalogEntry;
import telvabex.catdv.media.catalog.ClipCatalog;
import telvabex.catdv.model.BasicClip;
import telvabex.catdv.model.Clip;
import telvabex.catdv.model.ClipList;
import telvabex.catdv.model.Project;
import telvabex.util.Platform;

//==============================================================================================
// The application: imports the files it is given and shows them.
public class App
{
	/**
	 * Creates splash windows for a frame. splashFactory returns a new factory on each call, so no
	 * factory is shared.
	 */
	public static class SplashFactory
	{
		public SplashWindow create( Frame frame )
		{
			return new SplashWindow( frame );
		}
	}

	public static SplashFactory splashFactory()
	{
		return new SplashFactory();
	}

//---------------------------------------------------------------------------
	public static void initialize() throws QTException
	{
		// The session must be open before any Movie or other QuickTime call, such as those in
		// Movies and DvInfo. A failure reaches the caller as QTException.
		QTSession.open();
	}

//---------------------------------------------------------------------------
	// One clip a file, listed in the main window, then their thumbnails built. A file that can't
	// be opened stays listed, offline.
	public static void run( String[] files )
	{
		Project project = new Project();
		Vector clips = new Vector();
		// Paths are made absolute first. File compares paths, so this makes a file given by a
		// relative path and by an absolute path map to one key in Project.getMediaFile.
		for( int i = 0; i < files.length; i++ )
			clips.addElement( importClip( project, new File( files[i] ).getAbsoluteFile() ) );
		// All clips go in one appendClips call, so the project fires one event for the whole
		// import instead of one per file.
		project.appendClips( clips );

		// The window is built only after the clips are appended, so it opens showing all of them.
		// Thumbnails appear later, as each build below fires an item update.
		MainWindow window = new MainWindow( new ClipList( project, (Vector)null ) );
		// From here on, every Gui.showStatus and showError call goes to the window's status line
		// instead of standard output.
		Gui.window = window;
		window.setVisible( true );

		// Thumbnails are built one at a time on the calling thread, after the window is visible.
		// Each success fires fireItemUpdated, which refreshes the window, and the renderer's
		// Poster.getIcon then finds the new bytes.
		for( int i = 0; i < clips.size(); i++ )
		{
			Clip clip = (Clip)clips.elementAt( i );
			try
			{
				project.getThumbnails().buildThumbnail( clip.getPoster(), false, null, null );
				project.fireItemUpdated( clip );
			}
			catch( Exception e )
			{
				// An exception skips only this clip's thumbnail; the loop goes on with the next
				// clip.
				System.out.println( "Offline: " + clip.getMediaPath() + " (" + e + ")" );
			}
		}
		// null puts the list's description back in the status line, replacing any message shown
		// during the builds.
		Gui.showStatus( null );
	}

//---------------------------------------------------------------------------
	// A clip of a media file, with what the folder's index.xml says of it.
	static Clip importClip( Project project, File file )
	{
		// The name and recorded time start from the file itself. lastModified gives 0 for a
		// missing file, and the Date attribute shows 0 as empty. Catalog values below then
		// override them.
		BasicClip clip = new BasicClip();
		clip.setMedia( project.getMediaFile( file ) );
		clip.setName( file.getName() );
		clip.setRecorded( file.lastModified() );
		CatalogEntry entry = ClipCatalog.lookup( file );
		// null means index.xml has no entry for the file, so the clip keeps the file's own name
		// and time.
		if( entry != null )
		{
			if( entry.name != null )
				clip.setName( entry.name );
			// Notes, bin, user and orientation are copied with no null check. Name, tape and mtime
			// replace the file-based values only when they are present.
			clip.setNotes( entry.notes );
			clip.setBin( entry.bin );
			if( entry.tape != null )
				clip.setTape( project.getTape( entry.tape ) );
			if( entry.mtime != null )
				clip.setRecorded( entry.mtime.getTime() );
			clip.setUser( entry.user );
			clip.setRotation( entry.orientation );
		}
		return clip;
	}

//---------------------------------------------------------------------------
	public static void showMessage( String title, String text )
	{
		JOptionPane.showMessageDialog( null, text, title, JOptionPane.INFORMATION_MESSAGE );
	}

	public static boolean isMac()
	{
		return Platform.isMacOs();
	}

	public static void showAbout()
	{
		// getLine2 is null when unregistered, and that line is then left out of the text.
		String line2 = Product.getLine2();
		showMessage( "About", Product.status() + "\n" + Product.getLine1() + "\n"
			+ (line2 == null ? "" : line2 + "\n") + "Log file: " + Product.getLogFile() );
	}
}
