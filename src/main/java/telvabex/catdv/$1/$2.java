package telvabex.catdv.$1;

import telvabex.util.DateTime;

//==============================================================================================
// The clip attributes.
public class $2
{
	public static final $34 $44 = new $34( "Name", false )
	{
		public Object $0( $21 clip ) { return clip.$55(); }
		public void $0( $21 clip, Object value ) { (($7)clip).setName( (String)value ); }
	};
	public static final $34 $73 = new $34( "Tape", true )
	{
		public Object $0( $21 clip ) { return clip.$79(); }
	};
	public static final $34 $66 = new $34( "In", false )
	{
		public Object $0( $21 clip ) { return clip.$97(); }
	};
	public static final $34 $53 = new $34( "Type", true )
	{
		public Object $0( $21 clip ) { return clip.$96(); }
	};
	public static final $34 $80 = new $34( "Rating", true )
	{
		public Object $0( $21 clip ) { return new Short( clip.$89() ); }
		public void $0( $21 clip, Object value ) { (($7)clip).setRating( ((Number)value).shortValue() ); }
	};
	public static final $34 $21 = new $34( "Date", false )
	{
		public Object $0( $21 clip ) { return clip.$56() == 0 ? null : new DateTime( clip.$56() ); }
	};
	public static final $34 $18 = new $34( "Label", true )
	{
		public Object $0( $21 clip ) { return clip.getLabel(); }
		public void $0( $21 clip, Object value ) { clip.$3( (String)value ); }
	};
	public static final $34 $83 = new $34( "Media file", true )
	{
		public Object $0( $21 clip ) { return clip.$87() == null ? null : clip.$87().getName(); }
	};
	public static final $34 $65 = new $34( "Bin", true )
	{
		public Object $0( $21 clip ) { return clip.getBin(); }
		public void $0( $21 clip, Object value ) { (($7)clip).setBin( (String)value ); }
	};
	public static final $34 $45 = new $34( "Poster", false )
	{
		public Object $0( $21 clip ) { return clip.$64().$47(); }
	};
	public static final $34 $81 = new $34( "Thumbnail", false )
	{
		public Object $0( $21 clip ) { return clip.$64().$41(); }
	};

	private static final $34[] USER = { user( 0 ), user( 1 ), user( 2 ), user( 3 ) };

	private static $34 user( final int i )
	{
		return new $34( "USER" + (i + 1), true )
		{
			public Object $0( $21 clip )
			{
				return clip.getUser() == null ? null : clip.getUser()[i];
			}

			public void $0( $21 clip, Object value )
			{
				if( clip.getUser() == null )
					(($7)clip).setUser( new String[USER.length] );
				clip.getUser()[i] = (String)value;
			}
		};
	}

//---------------------------------------------------------------------------
	public static $34[] $5()
	{
		$34[] all = { $44, $73, $66, $53, $80, $21, $18, $83, $65, $45, $81 };
		$34[] a = new $34[all.length + USER.length];
		System.arraycopy( all, 0, a, 0, all.length );
		System.arraycopy( USER, 0, a, all.length, USER.length );
		return a;
	}

	// The user fields.
	public static $34[] $14()
	{
		return ($34[])USER.clone();
	}
}
