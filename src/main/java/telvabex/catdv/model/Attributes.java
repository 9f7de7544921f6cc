/*
 * Defines each clip attribute as a shared anonymous Attribute that reads one Clip getter. Only
 * name, rating, label, bin and the four user fields have setters. getAll lists the attributes in a
 * fixed order. The user fields come from one factory that indexes into the clip's user array.
 */
package telvabex.catdv.model;

import telvabex.util.DateTime;

//==============================================================================================
// The clip attributes.
public class Attributes
{
	public static final Attribute NAME = new Attribute( "Name", false )
	{
		public Object get( Clip clip ) { return clip.getName(); }
		// Setters that cast need a BasicClip; any other clip class throws ClassCastException.
		public void set( Clip clip, Object value ) { ((BasicClip)clip).setName( (String)value ); }
	};
	public static final Attribute TAPE = new Attribute( "Tape", true )
	{
		public Object get( Clip clip ) { return clip.getTape(); }
	};
	public static final Attribute IN = new Attribute( "In", false )
	{
		public Object get( Clip clip ) { return clip.getIn(); }
	};
	public static final Attribute TYPE = new Attribute( "Type", true )
	{
		public Object get( Clip clip ) { return clip.getType(); }
	};
	public static final Attribute RATING = new Attribute( "Rating", true )
	{
		// Boxed so get can return an Object; the raw short is returned, including 0.
		public Object get( Clip clip ) { return new Short( clip.getRating() ); }
		// Any Number is accepted and narrowed to a short, e.g. Integer 70000 becomes 70000 - 65536
		// = 4464.
		public void set( Clip clip, Object value ) { ((BasicClip)clip).setRating( ((Number)value).shortValue() ); }
	};
	public static final Attribute DATE = new Attribute( "Date", false )
	{
		// 0 means no known time, e.g. a missing file's lastModified, and is returned as null.
		public Object get( Clip clip ) { return clip.getRecorded() == 0 ? null : new DateTime( clip.getRecorded() ); }
	};
	public static final Attribute LABEL = new Attribute( "Label", true )
	{
		public Object get( Clip clip ) { return clip.getLabel(); }
		public void set( Clip clip, Object value ) { clip.setLabel( (String)value ); }
	};
	public static final Attribute MEDIA_FILE = new Attribute( "Media file", true )
	{
		// Only the file name, not the path.
		public Object get( Clip clip ) { return clip.getMedia() == null ? null : clip.getMedia().getName(); }
	};
	public static final Attribute BIN = new Attribute( "Bin", true )
	{
		public Object get( Clip clip ) { return clip.getBin(); }
		public void set( Clip clip, Object value ) { ((BasicClip)clip).setBin( (String)value ); }
	};
	public static final Attribute POSTER = new Attribute( "Poster", false )
	{
		public Object get( Clip clip ) { return clip.getPoster().getTimecode(); }
	};
	public static final Attribute THUMBNAIL = new Attribute( "Thumbnail", false )
	{
		public Object get( Clip clip ) { return clip.getPoster().getIcon(); }
	};

	/**
	 * Four fields, USER1 to USER4; this length also sets the size of arrays created by set.
	 */
	private static final Attribute[] USER = { user( 0 ), user( 1 ), user( 2 ), user( 3 ) };

	private static Attribute user( final int i )
	{
		return new Attribute( "USER" + (i + 1), true )
		{
			public Object get( Clip clip )
			{
				// An array taken from the catalog must have at least i+1 elements, or get throws
				// ArrayIndexOutOfBoundsException.
				return clip.getUser() == null ? null : clip.getUser()[i];
			}

			public void set( Clip clip, Object value )
			{
				// Created on the first write, with four slots that are all null except this one.
				if( clip.getUser() == null )
					((BasicClip)clip).setUser( new String[USER.length] );
				clip.getUser()[i] = (String)value;
			}
		};
	}

//---------------------------------------------------------------------------
	public static Attribute[] getAll()
	{
		// 11 built-in attributes plus 4 user attributes give a 15-element array, with the user
		// fields last.
		Attribute[] all = { NAME, TAPE, IN, TYPE, RATING, DATE, LABEL, MEDIA_FILE, BIN, POSTER, THUMBNAIL };
		Attribute[] a = new Attribute[all.length + USER.length];
		System.arraycopy( all, 0, a, 0, all.length );
		System.arraycopy( USER, 0, a, all.length, USER.length );
		return a;
	}

	// The user fields.
	public static Attribute[] getUserFields()
	{
		// A copy, so a caller that replaces elements can't change the shared fields.
		return USER.clone();
	}
}
