/*
 * Starts the application on its own thread, shows a splash window, sends console output to a log
 * file, checks that required libraries and resources can be loaded, loads preferences and then
 * hands control to App. A helper thread closes the splash after at least two seconds, but only
 * once the volatile started flag is set, which happens only after App.run returns without
 * throwing. Every failure in the startup sequence ends in a modal error dialog that exits the
 * process with status 1.
 */
package telvabex.catdv;

import com.apple.mrj.MRJFileUtils;
import com.apple.mrj.MRJOSType;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.TextComponent;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;

import telvabex.util.Platform;
import telvabex.util.PropertyEnumeration;

//==============================================================================================

public class Launcher
{
	/**
	 * Shared by the launch thread, the dismissal thread and startup; it is set to null after
	 * disposal, which is why startup checks it for null before using it.
	 */
	private static SplashWindow 	splash;
	/**
	 * Volatile so that the dismissal thread's polling loop sees the write made by the launch
	 * thread.
	 */
	private static volatile boolean started;
	
	public static void main( final String args[] )
	{
		// Any thread started in this group that dies with an uncaught exception prints the thread
		// and stack trace, which goes to the log file once startup has redirected the output.
		ThreadGroup tg = new ThreadGroup ("CatDV")
		{
			public void uncaughtException (Thread t, Throwable e)
			{
				System.out.println("Caught exception on "+t);
				e.printStackTrace();
			}
		};
		new Thread( tg, "CatDV main" )
		{
			public void run()
			{
				launch( args );
			}
		}.start();
	}

//---------------------------------------------------------------------------
	private static void launch( String args[] )
	{
		// The splash is set up in its own try block, so a failure here still lets startup run and
		// report missing files.
		try
		{
			String legal1 = "**** REVERSE ENGINEERING PROHIBITED ****";
			String legal2 = "This code is the property of and a confidential trade secret of Example Media Co.\n" +
				"Trade secrets are protected under various national and international laws.\n" +
				"Reverse engineering or circumventing license protection mechanisms -\n" +
				"even for personal use - are illegal under federal laws in the United States,\n" +
				"under European laws, and in many other jurisdictions. Decompiling this code\n" +
				"is prohibited and violators may be pursued and face punishment of large fines\n" +
				"and/or imprisonment.";
			String plea = "That's the legal notice, the personal plea is to note that we are a very small\n" +
				"company and barely make any money from sales of this product as it is. The cost\n" +
				"of CatDV is extremely reasonable. This isn't a Microsoft or Adobe, and if you\n" +
				"crack the protection of CatDV (which let's face it, isn't very difficult) you're\n" +
				"directly affecting the livelihood of individuals. If you support the goal of open\n" +
				"systems and the Java language, PLEASE don't make life difficult for people\n" +
				"trying to develop, sell and support innovative applications using it. Thank you!";
			new Date().toString();
			Product.status();
			
			splash = App.splashFactory().create( new Frame( "CatDV" ) );
			splash.show();
			
			Thread t = new Thread()
			{
				public void run()
				{
					try
					{
						// The two-second sleep keeps the splash up even when startup is quick;
						// after that it polls every 100 ms. An interrupt skips the wait and
						// disposes at once.
						Thread.sleep( 2000 );
						while( !started )
						{
							Thread.sleep( 100 );
						}
					}
					catch( InterruptedException e )
					{
						// ignore
					}
					splash.dispose();
					splash = null;
				}
			};
			t.start();
		}
		catch( Throwable t )
		{
			t.printStackTrace();
		}
		
		try
		{
			// startup runs first so that output redirection, the library check and preference
			// loading are done before App.initialize and App.run.
			startup();
			App.initialize();
			App.run( args );
			// Reached only on a normal return, which lets the dismissal thread close the splash.
			started = true;
		}
		catch( Throwable t )
		{
			t.printStackTrace();
			// showErrorDialog exits the process, so launch never returns after a failure.
			showErrorDialog( "Failed to launch:\n"+t );
		}
	}
	
//---------------------------------------------------------------------------

	private static void startup()
	{
		StringBuffer sb = new StringBuffer();
		String problem = null;
		
		try
		{
			// The catdv.redirect property gives the log path. The value "none" turns redirection
			// off, unless the platform is both read-only and locked. For example, "none" on a
			// locked read-only Mac gives errlog null, so the default path under ~/Library/Logs is
			// used with "2" appended.
			String errlog = System.getProperty( "catdv.redirect" );
			boolean redirect = false;
			if( errlog != null && errlog.equals( "none" ) )
			{
				redirect = Platform.isReadOnly() && Platform.isLocked();
				if( redirect )
					errlog = null;
			}
			if( errlog == null )
			{
				String dir;
				if( Platform.isMacOs() )
				{
					// Falls back to the home directory when the Logs folder does not exist.
					dir = System.getProperty("user.home")+"/Library/Logs";
					if( !(new File(dir)).isDirectory() )
					{
						dir = System.getProperty("user.home");
					}
				}
				else
				{
					// Other platforms use the working directory, with its Logs subfolder only if
					// that exists. A null or non-directory working directory leaves dir null, so a
					// bare relative file name is used below.
					dir = System.getProperty("user.dir");
					if( dir != null && (new File(dir)).isDirectory() )
					{
						if( (new File(dir+"/Logs")).exists() )
							dir += "/Logs";
					}
					else
					{
						dir = null;
					}
				}
				if( dir != null )
					errlog = dir+"/CatDV Error Log";
			}
			if( errlog == null )
				errlog = "CatDV Error Log";
			if( redirect )
				errlog += "2";
	
			if( !errlog.equals( "none" ) )
			{
				File f = new File( errlog );
				File old = new File( errlog+".old" );
				// The previous log is kept as .old. The results are ignored so that a first run,
				// with no earlier log, carries on.
				old.delete();	// ignore result
				f.renameTo(old);	// ignore result
				// Both stdout and stderr go to the same new file, so later stack traces from
				// launch land there too. If opening the file or setting the Mac type and creator
				// throws, the catch below records a problem and output stays on the console.
				PrintStream ps = new PrintStream( new FileOutputStream(f) );
				System.setOut(ps);
				System.setErr(ps);
				MRJFileUtils.setFileType( f, new MRJOSType("????") );
				MRJFileUtils.setFileCreator( f, new MRJOSType("R*ch") );
			}
			else
				errlog = System.getProperty( "catdv.log" );
			if( errlog == null )
				errlog = System.getProperty("user.dir")+File.separatorChar+"Logs"+File.separatorChar+"CatDV Error Log";
			Product.setLogFile( errlog );
		}
		catch( Throwable t )
		{
			problem = "Unable to redirect stdout (" + t + ")";
			System.err.println(problem);
		}
		System.out.println(new Date().toString());
		Hashtable properties = System.getProperties();
		Enumeration keys = new PropertyEnumeration( properties.keys() );
		while( keys.hasMoreElements() )
		{
			Object key = keys.nextElement();
			Object value = properties.get(key);
			// Every property except awt.font.* is written to the log. The cast assumes that all
			// property keys are Strings.
			if( !((String)key).startsWith( "awt.font." ) )
				System.out.println( key+" = "+value );
		}

		// Each missing class appends the name of its missing component.
		if( isMissing( "javax.xml.parsers.SAXParser" ) )  sb.append("jaxp.jar\n");
		// The parser jar counts as missing only when neither parser class loads.
		if( isMissing( "org.xml.sax.Parser" ) && isMissing( "com.sun.xml.parser.Parser" ) )
			sb.append("crimson.jar\n");
		if( isMissing( "javax.swing.JFrame" ) )  sb.append("Swing libraries\n");
		// Checked as a resource lookup, not a class load.
		if( ClassLoader.getSystemResource( "splash.gif" ) == null )  sb.append("resources.jar\n");
		if( isMissing( "com.apple.mrj.MRJFileUtils" ) )  sb.append("MRJStubs.zip\n");
		if( isMissing( "quicktime.util.QTBuild" ) )	sb.append("QuickTime for Java\n");
		
		// Any missing component leads to the exiting dialog, so the steps below run only when
		// nothing is missing. The redirect problem, if any, is added to the dialog text.
		if( sb.length() > 0 )
		{
			if( splash != null ) splash.dispose();
			System.out.println( "Failed to intialiase, missing:\n"+sb );
			if( problem != null )
			{
				sb.append( problem );
			}
			showErrorDialog( "Although you have installed Java and the CatDV\n" +
				"application, the following file(s) appear to be\n" +
				"missing. Without them CatDV will not operate:\n\n" + sb );
		}
		
		if( problem != null )
		{
			// Reached only when no component was missing; output then stays on the console.
			App.showMessage(
				"CatDV Startup",
				"Failed to redirect console output to error log file.\n" +
				"(This probably means you're running off a CD or installer volume.\n" +
				"We recommended that you copy the application to your hard disk.)"
				);
		}

		System.out.println( Locale.getDefault() );
		
		String home = System.getProperty("user.dir");
		String user = null;
		try
		{
			// On a Mac the preferences folder comes from MRJ. Any exception leaves user null, and
			// the home directory is used instead.
			if( App.isMac() )
				user = MRJFileUtils.findFolder( MRJFileUtils.kPreferencesFolderType ).toString();
		}
		catch( Exception e )
		{
			// fall back to the home directory below
		}
		if( user == null )
			user = System.getProperty("user.home");

		// Made from the Java install path and the account name, and passed to loadPreferences
		// together with the file and its folder.
		String key = System.getProperty("java.home")+System.getProperty("user.name");
		
		String filename = App.isMac()? "CatDV Preferences" : "catdv.prefs";
		
		Product.loadPreferences( new File(user,filename), key, user );
		
		// The splash may already be gone, because the dismissal thread or a mouse press can
		// dispose it at any time.
		if( splash != null )
		{
			splash.setMessages( Product.getLine1(), Product.getLine2() );
		}

	}

//---------------------------------------------------------------------------
	// returns true if the class cannot be loaded
	private static boolean isMissing( String classname )
	{
		try
		{
			System.out.println( "testing "+classname );
			// Catching Throwable treats NoClassDefFoundError and static-initializer failures as
			// missing too, not just ClassNotFoundException.
			Class.forName( classname );
			return false;
		}
		catch( Throwable e )
		{
			System.out.println( e );
			return true;
		}
	}

//---------------------------------------------------------------------------
	private static void showErrorDialog( String message )
	{
		java.awt.Dialog dialog = new java.awt.Dialog( new Frame( "CatDV" ), "CatDV Installation Errors", true );
		dialog.setLayout( new BorderLayout() );
		dialog.add( "North", new Label( "CatDV Installation Errors" ) );
		TextComponent area = new TextArea( message, 10, 45, TextArea.SCROLLBARS_NONE );
		area.setEditable(false);
		dialog.add( "Center", area );
		Container panel = new Panel( new FlowLayout( FlowLayout.CENTER ) );	
		Button button = new Button("Exit");
		button.addActionListener( new ActionListener()
		{
			public void actionPerformed( ActionEvent ev )
			{
				System.exit( 1 );
			}
		});
		panel.add(button);
		dialog.add( "South", panel );
		dialog.pack();
		dialog.setLocation( 75,75 );
		// show blocks while the modal dialog is visible. The Exit button ends the process with
		// status 1, and the exit after it makes sure the method never returns if the dialog is
		// closed some other way.
		dialog.show();
		System.exit(1);
	}
}
