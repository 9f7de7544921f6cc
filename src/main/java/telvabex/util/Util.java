/*
 * Static helpers shared across the program: an XML parser factory set to be namespace-unaware and
 * non-validating, null-safe equality and ordering, extension stripping and a platform test.
 */
package telvabex.util;

import javax.xml.parsers.SAXParserFactory;

import telvabex.util.Platform;

//==============================================================================================
// Shared helpers.
public class Util
{
	// A namespace-unaware, non-validating parser factory.
	public static SAXParserFactory newParserFactory()
	{
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware( false );
		factory.setValidating( false );
		return factory;
	}

//---------------------------------------------------------------------------
	// Null-safe equals.
	public static boolean equal( Object a, Object b )
	{
		return a == null ? b == null : a.equals( b );
	}

//---------------------------------------------------------------------------
	// Nulls first, then Comparable values by compareTo, anything else by its text ignoring case.
	public static int compare( Object a, Object b )
	{
		// The identity check comes first, so two nulls, or the same object twice, compare as 0
		// before the null checks run.
		if( a == b )
			return 0;
		if( a == null )
			return -1;
		if( b == null )
			return 1;
		// A Comparable a is handed b whatever b's class is. Anything else compares by toString
		// ignoring case, so "b" and "B" tie.
		if( a instanceof Comparable )
			return ((Comparable)a).compareTo( b );
		return a.toString().compareToIgnoreCase( b.toString() );
	}

//---------------------------------------------------------------------------
	// The name without its extension.
	public static String stripExtension( String name )
	{
		int dot = name.lastIndexOf( '.' );
		// Because dot must be above 0, a name whose only dot is its first character stays whole:
		// ".profile" stays ".profile", while "a.b.mov" becomes "a.b".
		return dot > 0 ? name.substring( 0, dot ) : name;
	}

//---------------------------------------------------------------------------
	// Poster pictures are the fast path on Mac OS.
	public static boolean prefersPosterPict()
	{
		return Platform.isMacOs();
	}
}
