/*
 * Drains an enumeration into a new Vector and sorts it with Util.compare, which puts nulls first
 * and falls back to case-insensitive text for values that are not Comparable.
 */
package telvabex.util;

import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Vector;

//==============================================================================================
// Sorts the elements of an enumeration.
public class Sorter
{
	private Enumeration elements;

	public Sorter( Enumeration e )
	{
		elements = e;
	}

//---------------------------------------------------------------------------
	// The elements as a new Vector, sorted by Util.compare.
	public Vector sorted()
	{
		Vector v = new Vector();
		// This uses up the enumeration, so a second call to sorted() returns an empty Vector.
		while( elements.hasMoreElements() )
			v.addElement( elements.nextElement() );
		// Collections.sort is stable, so elements that compare equal keep their enumeration order.
		Collections.sort( v, new Comparator()
		{
			public int compare( Object a, Object b )
			{
				return Util.compare( a, b );
			}
		});
		return v;
	}
}
