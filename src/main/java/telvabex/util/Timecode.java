/*
 * Stores a count and its units per second, and handles every cross-unit case by scaling counts.
 * inUnits converts, compareTo cross-multiplies, subtract first converts the second operand into
 * the first's units, and hashCode reduces to milliseconds so that equal timecodes in different
 * units hash alike.
 */
package telvabex.util;

//==============================================================================================
// A timecode: a value counted in units per second (25 for PAL frames, MILLISECONDS for milliseconds).
public class Timecode
{
	public static short MILLISECONDS = 1000;

	private int value;
	private short units;

	public Timecode( int value, short units )
	{
		this.value = value;
		this.units = units;
	}

//---------------------------------------------------------------------------
	// The value in other units, truncated.
	public int inUnits( short u )
	{
		// The long product cannot overflow before the division. For example, 50 at 25 units is 50
		// × 1000 / 25 = 2000 ms, while 7 ms in units of 25 is 175 / 1000 = 0.
		return (int)((long)value * u / units);
	}

//---------------------------------------------------------------------------
	public int getValue()
	{
		return value;
	}

//---------------------------------------------------------------------------
	public short getUnits()
	{
		return units;
	}

//---------------------------------------------------------------------------
	// Whole seconds.
	public int getSeconds()
	{
		return value / units;
	}

//---------------------------------------------------------------------------
	public int compareTo( Timecode other )
	{
		// Compares the two value/units fractions without dividing: 25 at 25 against 1000 at 1000
		// gives 25000 on both sides, so they are equal.
		long a = (long)value * other.units;
		long b = (long)other.value * units;
		return a < b ? -1 : (a == b ? 0 : 1);
	}

//---------------------------------------------------------------------------
	// a minus b, in a's units.
	public static Timecode subtract( Timecode a, Timecode b )
	{
		// b is truncated into a's units first, so 100 frames at 25 minus 1000 ms gives 100 - 25 =
		// 75 frames.
		return new Timecode( a.value - b.inUnits( a.units ), a.units );
	}

//---------------------------------------------------------------------------
	public boolean equals( Object o )
	{
		return o instanceof Timecode && compareTo( (Timecode)o ) == 0;
	}

//---------------------------------------------------------------------------
	public int hashCode()
	{
		// Equal timecodes are the same fraction, so truncating each to milliseconds gives the same
		// hash.
		return (int)((long)value * MILLISECONDS / units);
	}

//---------------------------------------------------------------------------
	// hh:mm:ss:ff
	public String toString()
	{
		int s = getSeconds();
		// 90063 at 25 units is 3602 s with 13 left over and prints as 01:00:02:13. The last field
		// is value % units, so it can run past two digits when units is above 100.
		return two( s / 3600 ) + ":" + two( s / 60 % 60 ) + ":" + two( s % 60 ) + ":" + two( value % units );
	}

	private static String two( int n )
	{
		return n < 10 ? "0" + n : "" + n;
	}
}
