package telvabex.util;

import java.util.Enumeration;

//==============================================================================================
// The keys of an enumeration in sorted order.
public class PropertyEnumeration implements Enumeration
{
	private Enumeration sorted;

	public PropertyEnumeration( Enumeration keys )
	{
		sorted = new telvabex.$0.$5( keys ).$0().elements();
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
