/*
 * Checks that Timecodes compare, hash and subtract alike across units, where 25 units at 25 a
 * second equal 1000 milliseconds, and that DateTime parses full and date-only texts.
 */
package telvabex.util;

import static org.junit.Assert.*;

import org.junit.Test;

public class TimeTest
{
	@Test public void timecodesCompareAndSubtractAcrossUnits()
	{
		Timecode second = new Timecode( 25, (short)25 );
		Timecode ms = new Timecode( 1000, Timecode.MILLISECONDS );
		assertEquals( second, ms );
		assertEquals( second.hashCode(), ms.hashCode() );
		assertEquals( 0, second.compareTo( ms ) );
		assertEquals( -1, new Timecode( 24, (short)25 ).compareTo( ms ) );
		assertEquals( 2000, new Timecode( 50, (short)25 ).inUnits( Timecode.MILLISECONDS ) );
		// 100 frames minus one second gives 75 frames in the first operand's units, 3 whole
		// seconds.
		Timecode diff = Timecode.subtract( new Timecode( 100, (short)25 ), ms );
		assertEquals( 75, diff.getValue() );
		assertEquals( 25, diff.getUnits() );
		assertEquals( 3, diff.getSeconds() );
		// (3600 + 61) × 25 + 7 frames make 1 h, 1 min, 1 s and 7 frames.
		assertEquals( "01:01:01:07", new Timecode( (3600 + 61) * 25 + 7, (short)25 ).toString() );
	}

	@Test public void datesParseBothFormats()
	{
		assertEquals( "2004-05-06 07:08:09", DateTime.parse( "2004-05-06 07:08:09" ).toString() );
		assertEquals( "2004-05-06 00:00:00", DateTime.parse( " 2004-05-06\n" ).toString() );
		assertNull( DateTime.parse( "May 6th" ) );
		// A day and a half after 1970-01-01 gives day number 1.
		assertEquals( 1, DateTime.parse( "1970-01-02 12:00:00" ).getDayNumber() );
		assertEquals( -1, DateTime.parse( "2004-05-06" ).compareTo( DateTime.parse( "2004-05-07" ) ) );
	}
}
