package telvabex.catdv;

import java.awt.Frame;
import java.io.File;
import java.util.Vector;

import javax.swing.JOptionPane;

import quicktime.QTException;
import quicktime.QTSession;

import telvabex.catdv.$3.$1.$5;
import telvabex.catdv.$3.$1.ClipCatalog;
import telvabex.catdv.model.BasicClip;
import telvabex.catdv.model.Clip;
import telvabex.catdv.model.ClipList;
import telvabex.catdv.model.Project;
import telvabex.util.Platform;

//==============================================================================================
// The application: imports the files it is given and shows them.
public class App
{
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
		QTSession.open();
	}

//---------------------------------------------------------------------------
	// One clip a file, listed in the main window, then their thumbnails built. A file that can't
	// be opened stays listed, offline.
	public static void run( String[] files )
	{
		Project project = new Project();
		Vector clips = new Vector();
		for( int i = 0; i < files.length; i++ )
			clips.addElement( importClip( project, new File( files[i] ).getAbsoluteFile() ) );
		project.appendClips( clips );

		MainWindow window = new MainWindow( new ClipList( project, (Vector)null ) );
		$10.window = window;
		window.setVisible( true );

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
				System.out.println( "Offline: " + clip.getMediaPath() + " (" + e + ")" );
			}
		}
		$10.$0( (String)null );
	}

//---------------------------------------------------------------------------
	// A clip of a media file, with what the folder's index.xml says of it.
	static Clip importClip( Project project, File file )
	{
		BasicClip clip = new BasicClip();
		clip.setMedia( project.getMediaFile( file ) );
		clip.setName( file.getName() );
		clip.setRecorded( file.lastModified() );
		$5 entry = ClipCatalog.lookup( file );
		if( entry != null )
		{
			if( entry.$4 != null )
				clip.setName( entry.$4 );
			clip.setNotes( entry.$6 );
			clip.setBin( entry.$5 );
			if( entry.$3 != null )
				clip.setTape( project.getTape( entry.$3 ) );
			if( entry.$2 != null )
				clip.setRecorded( entry.$2.getTime() );
			clip.setUser( entry.$0 );
			clip.setRotation( entry.$1 );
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
		String line2 = Product.getLine2();
		showMessage( "About", Product.status() + "\n" + Product.getLine1() + "\n"
			+ (line2 == null ? "" : line2 + "\n") + "Log file: " + Product.getLogFile() );
	}
}
