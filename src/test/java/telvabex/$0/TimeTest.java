package telvabex.$0;

import static org.junit.Assert.*;

import org.junit.Test;

public class TimeTest
{
	@Test public void timecodesCompareAndSubtractAcrossUnits()
	{
		$18 second = new $18( 25, (short)25 );
		$18 ms = new $18( 1000, $18.$22 );
		assertEquals( second, ms );
		assertEquals( second.hashCode(), ms.hashCode() );
		assertEquals( 0, second.$0( ms ) );
		assertEquals( -1, new $18( 24, (short)25 ).$0( ms ) );
		assertEquals( 2000, new $18( 50, (short)25 ).$2( $18.$22 ) );
		$18 diff = $18.$1( new $18( 100, (short)25 ), ms );
		assertEquals( 75, diff.$18() );
		assertEquals( 25, diff.$23() );
		assertEquals( 3, diff.$16() );
		assertEquals( "01:01:01:07", new $18( (3600 + 61) * 25 + 7, (short)25 ).toString() );
	}

	@Test public void datesParseBothFormats()
	{
		assertEquals( "2004-05-06 07:08:09", $15.$3( "2004-05-06 07:08:09" ).toString() );
		assertEquals( "2004-05-06 00:00:00", $15.$3( " 2004-05-06\n" ).toString() );
		assertNull( $15.$3( "May 6th" ) );
		assertEquals( 1, $15.$3( "1970-01-02 12:00:00" ).$80() );
		assertEquals( -1, $15.$3( "2004-05-06" ).$1( $15.$3( "2004-05-07" ) ) );
	}
}
