/*
 * Wraps a millisecond instant and converts it to and from "yyyy-MM-dd HH:mm:ss" text in the
 * default time zone. parse and toString share the pattern, so a parsed full value prints back
 * unchanged.
 */
package telvabex.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

//==============================================================================================
// A calendar date and time, to the second.
public class DateTime
{
	private static final String FORMAT = "yyyy-MM-dd HH:mm:ss";

	private long time;

	public DateTime( long time )
	{
		this.time = time;
	}

//---------------------------------------------------------------------------
	// Parses "yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd"; null when the text is neither.
	public static DateTime parse( String text )
	{
		text = text.trim();
		try
		{
			// A new SimpleDateFormat is made on each call because instances are not thread-safe.
			// DateFormat.parse ignores any text after a match.
			return new DateTime( new SimpleDateFormat( FORMAT ).parse( text ).getTime() );
		}
		catch( ParseException e )
		{
			try
			{
				// A date alone, such as "2004-05-07", fails the full pattern, arrives here and
				// becomes local midnight of that day.
				return new DateTime( new SimpleDateFormat( "yyyy-MM-dd" ).parse( text ).getTime() );
			}
			catch( ParseException e2 )
			{
				System.out.println( "Bad date: " + text );
				// Callers must handle null here; a null text throws at trim instead of reaching
				// this point.
				return null;
			}
		}
	}

//---------------------------------------------------------------------------
	public static DateTime now()
	{
		return new DateTime( System.currentTimeMillis() );
	}

//---------------------------------------------------------------------------
	// The local day number since 1970-01-01.
	public int getDayNumber()
	{
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis( time );
		// Adding the zone and daylight offsets makes the division count local midnights: in a zone
		// one hour ahead, time 0 becomes 3600000, which is day 0.
		long local = time + c.get( Calendar.ZONE_OFFSET ) + c.get( Calendar.DST_OFFSET );
		// floor puts instants before 1970 on negative days, so -1 ms in UTC gives day -1 rather
		// than 0.
		return (int)Math.floor( local / 86400000.0 );
	}

//---------------------------------------------------------------------------
	public int compareTo( DateTime other )
	{
		return time < other.time ? -1 : (time == other.time ? 0 : 1);
	}

//---------------------------------------------------------------------------
	public long getTime()
	{
		return time;
	}

//---------------------------------------------------------------------------
	public String toString()
	{
		return new SimpleDateFormat( FORMAT ).format( new Date( time ) );
	}
}
