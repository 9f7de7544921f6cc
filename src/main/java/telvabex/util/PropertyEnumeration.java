/*
 * Hands out a set of keys in Util.compare order. The constructor drains the source into a Sorter,
 * and the methods then step through the sorted Vector's elements.
 */
package telvabex.util;

import java.util.Enumeration;

//==============================================================================================
// The keys of an enumeration in sorted order.
public class PropertyEnumeration implements Enumeration
{
	private Enumeration sorted;

	public PropertyEnumeration( Enumeration keys )
	{
		// The source is used up here, so keys added to it later are never seen.
		sorted = new Sorter( keys ).sorted().elements();
	}

//---------------------------------------------------------------------------
	public boolean hasMoreElements()
	{
		return sorted.hasMoreElements();
	}

//---------------------------------------------------------------------------
	public Object nextElement()
	{
		return sorted.nextElement();
	}
}
