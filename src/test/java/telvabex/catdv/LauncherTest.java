/*
 * Runs Launcher in a separate JVM whose class path lacks splash.gif, then checks how it exits and
 * what it logs. The child's entry point is this class's main. It starts a watcher thread before
 * calling Launcher.main, and the watcher presses Exit on the installation-errors dialog, so the
 * child ends without anyone at the screen. The parent names the log through catdv.redirect, seeds
 * it with earlier text and reads both log files afterwards.
 */
package telvabex.catdv;

import static org.junit.Assert.*;

import java.awt.Button;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.TextArea;
import java.awt.Window;
import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LauncherTest
{
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	// The child: presses Exit on the installation-errors dialog once it lists resources.jar.
	public static void main( String[] args ) throws Exception
	{
		new Thread()
		{
			public void run()
			{
				while( true )
				{
					Window[] w = Window.getWindows();
					for( int i = 0; i < w.length; i++ )
					{
						// Polls every 100 ms because the dialog appears while Launcher.main is
						// still running on the main thread.
						if( w[i] instanceof Dialog && w[i].isShowing()
							&& ((Dialog)w[i]).getTitle().endsWith( "Installation Errors" ) )
						{
							Component[] c = ((Dialog)w[i]).getComponents();
							boolean listed = false;
							for( int j = 0; j < c.length; j++ )
								listed |= c[j] instanceof TextArea && ((TextArea)c[j]).getText().endsWith( "resources.jar\n" );
							// Exit status 3 differs from the expected 1, so a dialog that does not
							// list resources.jar fails the parent's check.
							if( !listed )
								System.exit( 3 );
							// Assumes the dialog's third component is a container whose first
							// child is the Exit button. Its first action listener is called
							// directly with a null event.
							Button exit = (Button)((java.awt.Container)c[2]).getComponent( 0 );
							exit.getActionListeners()[0].actionPerformed( null );
						}
					}
					try { Thread.sleep( 100 ); } catch( InterruptedException e ) {}
				}
			}
		}.start();
		Launcher.main( args );
	}

	private static File where( Class c ) throws Exception
	{
		// The directory or jar each class was loaded from, which becomes an entry on the child's
		// class path.
		return new File( c.getProtectionDomain().getCodeSource().getLocation().toURI() );
	}

	private static void copy( File from, File to ) throws Exception
	{
		if( from.isDirectory() )
		{
			to.mkdirs();
			String[] names = from.list();
			for( int i = 0; i < names.length; i++ )
				copy( new File( from, names[i] ), new File( to, names[i] ) );
		}
		else
			Files.copy( from.toPath(), to.toPath() );
	}

//---------------------------------------------------------------------------
	@Test public void startWithoutSplashLogsAndExits() throws Exception
	{
		// The main classes without splash.gif, the test classes and the Mac toolkit stubs.
		File classes = tmp.newFolder( "classes" );
		copy( where( Launcher.class ), classes );
		new File( classes, "splash.gif" ).delete();
		String cp = classes + File.pathSeparator + where( LauncherTest.class )
			+ File.pathSeparator + where( com.apple.mrj.MRJFileUtils.class );
		File log = new File( tmp.getRoot(), "test.log" );
		FileWriter w = new FileWriter( log );
		w.write( "previous run" );
		w.close();

		// Starts the child with the test's own Java and with user.home set to the temporary
		// folder. inheritIO sends the child's output to the test's console.
		Process p = new ProcessBuilder( System.getProperty( "java.home" ) + "/bin/java", "-cp", cp,
			"-Dcatdv.redirect=" + log, "-Duser.home=" + tmp.getRoot(), LauncherTest.class.getName() )
			.inheritIO().start();
		assertTrue( p.waitFor( 60, TimeUnit.SECONDS ) );
		assertEquals( 1, p.exitValue() );

		// The existing log must have been moved to test.log.old before the new one was written.
		assertEquals( "previous run", new String( Files.readAllBytes( new File( log + ".old" ).toPath() ) ) );
		String text = new String( Files.readAllBytes( log.toPath() ) );
		// Each property must start a line, and they must appear in this order.
		int java = text.indexOf( "\njava.home = " ), os = text.indexOf( "\nos.name = " ), user = text.indexOf( "\nuser.home = " );
		assertTrue( 0 < java && java < os && os < user );
		assertTrue( text.contains( "missing:\nresources.jar\n" ) );
	}
}
