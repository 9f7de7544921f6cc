package telvabex.$0;

import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Vector;

//==============================================================================================
// Sorts the elements of an enumeration.
public class $5
{
	private Enumeration elements;

	public $5( Enumeration e )
	{
		elements = e;
	}

//---------------------------------------------------------------------------
	// The elements as a new Vector, sorted by $3.$0.
	public Vector $0()
	{
		Vector v = new Vector();
		while( elements.hasMoreElements() )
			v.addElement( elements.nextElement() );
		Collections.sort( v, new Comparator()
		{
			public int compare( Object a, Object b )
			{
				return $3.$0( a, b );
			}
		});
		return v;
	}
}
