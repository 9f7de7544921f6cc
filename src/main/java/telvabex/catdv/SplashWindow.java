package telvabex.catdv;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.net.URL;

import javax.swing.ImageIcon;

import telvabex.util.Platform;

//==============================================================================================
public class SplashWindow extends Window
{
	protected Image				image;
	protected Font				titleFont, textFont;
	protected String			line1, line2, edition;

	protected Dimension 		size;
	
//	-------------------------------------------------------------------------
	public SplashWindow( Frame frame )
	{
		super( frame );
		
		// initialize sets size, which the centering just below needs, so an override of initialize
		// must set it as well.
		initialize();

		Dimension	screen = getToolkit().getScreenSize();
		setLocation( (screen.width-size.width)/2, (screen.height-size.height)/2 );
		
		// Enabling mouse events is what lets processMouseEvent receive presses without a listener.
		enableEvents(AWTEvent.MOUSE_EVENT_MASK);
		
		textFont = new Font( "SansSerif", Font.PLAIN, 12 );
		titleFont = new Font( "SansSerif", Font.BOLD, 15 );
		
		setBackground(Color.white);
	}
	
//	-------------------------------------------------------------------------
	protected void initialize()
	{
		String file = Product.edition == 'P'? "splash3p.gif" : "splash3s.gif";

		URL url = ClassLoader.getSystemResource( file );
		if( url != null )
		{
			image = getToolkit().getImage( url );
			// The ImageIcon constructor waits for loading to finish, so paint draws a complete
			// image.
			new ImageIcon( image );	// waits for the image to load
		}
		
		setSize( 570,350 );
		size = new Dimension( 570,350 );
	}
	
//	-------------------------------------------------------------------------
	public void setMessages( String message1, String message2 )
	{
		// A single message is shown on the lower line.
		if( message2 == null )
		{
			line1 = null;
			line2 = message1;
		}
		else
		{
			line1 = message1;
			line2 = message2;
		}
		// The trial text is shown unless the product is registered or a beta.
		edition = !Product.isRegistered() && !Product.isBeta()?
			 "Save-disabled Trial Mode" :
			Product.isProfessional()? "Professional Edition" : "Personal Edition";
		repaint();
	}

//	-------------------------------------------------------------------------
	public void paint( Graphics g )
	{
		g.setColor( Color.black );
		// Draws a one-pixel border with a gray shadow inside the right and bottom edges.
		if( !Platform.hidesFrame() )
		{
			g.drawRect( 0,0, size.width-2,size.height-2 );
			g.drawLine( size.width-1,1, size.width-1,size.height );
			g.drawLine( 1,size.height-1, size.width,size.height-1 );
			g.setColor( Color.gray );
			g.drawLine( size.width-3,1, size.width-3,size.height-3 );
			g.drawLine( size.width-3,size.height-3, 1,size.height-3 );
		}
		g.setFont( titleFont );
		FontMetrics fm = getFontMetrics( g.getFont() );
		String title = Product.edition=='P'? "CatDV Pro" : "CatDV";
		int width = fm.stringWidth( title );
		g.drawString( title, (size.width-width)/2, 100 );
		if( image != null )
		{
			g.drawImage( image, 10,6, this );
		}

		String status;
		// The Product calls are wrapped so that an exception's text becomes the status line
		// instead of breaking the paint.
		try
		{
			if( Product.isBeta() )
			{
				g.setColor( Color.red );
				String betawarning = "Time Limited Beta";
				g.drawString( betawarning, size.width-18-fm.stringWidth(betawarning), 168 );
			}
			g.setColor( Color.black );
			g.setFont( textFont );
			fm = getFontMetrics( g.getFont() );
			status = Product.status();
		}
		catch( Throwable t )
		{
			t.printStackTrace();
			g.setColor( Color.black );
			g.setFont( textFont );
			status = t.toString();
		}
		int top = 210;
		int right = 18;
		int lineheight = 17;
		// line1 sits one line height above line2, whose baseline is at 350 - 18 = 332. The status
		// is right-aligned on that same baseline.
		if( line1 != null ) g.drawString( line1, 18, size.height-18-lineheight );
		if( line2 != null ) g.drawString( line2, 18, size.height-18 );
		g.drawString( status, size.width-fm.stringWidth(status)-right, size.height-18 );
		g.drawString( "Copyright \u00a9 2000-2005 Example Media Co. All rights reserved.", 18,top );
		g.drawString( "Visit http://www.vendor-site.example/ or see the Help menu for registration and upgrade details.", 18,top+lineheight );
		g.drawString( "This product includes software developed by the Apache Software Foundation", 18,top+lineheight*2 );
		g.drawString( "(http://www.apache.org/).", 18,top+lineheight*3 );
		g.setColor( new Color(0,108,160) );
		g.setFont( new Font( "SansSerif", Font.PLAIN, 15 ) );
		if( edition != null ) g.drawString( edition, 196, 168 );
	}
	
//	-------------------------------------------------------------------------
	public void processMouseEvent( MouseEvent e )
	{
		// Only presses are handled. A plain press disposes the window early, and the dismissal
		// thread later disposes it again and clears the shared reference.
		if( e.getID() == MouseEvent.MOUSE_PRESSED )
		{
			if( (e.getModifiers() & InputEvent.SHIFT_MASK) == InputEvent.SHIFT_MASK )
				App.showAbout();
			else
				dispose();
		}
	}
}
