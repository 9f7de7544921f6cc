package telvabex.$0;

//==============================================================================================
// A timecode: a value counted in units per second (25 for PAL frames, $22 for milliseconds).
public class $18
{
	public static short $22 = 1000;

	private int value;
	private short units;

	public $18( int value, short units )
	{
		this.value = value;
		this.units = units;
	}

//---------------------------------------------------------------------------
	// The value in other units, truncated.
	public int $2( short u )
	{
		return (int)((long)value * u / units);
	}

//---------------------------------------------------------------------------
	public int $18()
	{
		return value;
	}

//---------------------------------------------------------------------------
	public short $23()
	{
		return units;
	}

//---------------------------------------------------------------------------
	// Whole seconds.
	public int $16()
	{
		return value / units;
	}

//---------------------------------------------------------------------------
	public int $0( $18 other )
	{
		long a = (long)value * other.units;
		long b = (long)other.value * units;
		return a < b ? -1 : (a == b ? 0 : 1);
	}

//---------------------------------------------------------------------------
	// a minus b, in a's units.
	public static $18 $1( $18 a, $18 b )
	{
		return new $18( a.value - b.$2( a.units ), a.units );
	}

//---------------------------------------------------------------------------
	public boolean equals( Object o )
	{
		return o instanceof $18 && $0( ($18)o ) == 0;
	}

//---------------------------------------------------------------------------
	public int hashCode()
	{
		return (int)((long)value * 1000 / units);
	}

//---------------------------------------------------------------------------
	// hh:mm:ss:ff
	public String toString()
	{
		int s = $16();
		return two( s / 3600 ) + ":" + two( s / 60 % 60 ) + ":" + two( s % 60 ) + ":" + two( value % units );
	}

	private static String two( int n )
	{
		return n < 10 ? "0" + n : "" + n;
	}
}
