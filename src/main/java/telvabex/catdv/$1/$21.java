package telvabex.catdv.$1;

import java.util.Vector;

import telvabex.util.Timecode;

//==============================================================================================
// A clip: a named range of a tape or media file, with its catalog fields.
public abstract class $21
{
	// The clip types.
	public static final Short $43 = new Short( (short)1 );
	public static final Short $45 = new Short( (short)2 );
	public static final Short $54 = new Short( (short)3 );
	public static final Short $57 = new Short( (short)4 );
	public static final Short $58 = new Short( (short)5 );
	public static final Short $59 = new Short( (short)6 );
	public static final Short $62 = new Short( (short)7 );
	public static final Short $66 = new Short( (short)8 );

	$11 project;
	protected String name = "";
	protected String notes, bin, label;
	protected String[] user;
	protected $26 tape;
	protected $35 media;
	protected Timecode in = new Timecode( 0, (short)25 ), out = in;
	protected boolean hidden, flag;
	protected short rating, rotation;
	protected long recorded;
	protected Short type = $66;
	private $6 poster;
	private Vector analyses;

	public $11 $24()
	{
		return project;
	}

//---------------------------------------------------------------------------
	public String $55()
	{
		return name;
	}

//---------------------------------------------------------------------------
	public $26 $79()
	{
		return tape;
	}

//---------------------------------------------------------------------------
	// The tape, or the media file when there is no tape.
	public Object $90()
	{
		return tape != null ? (Object)tape : media;
	}

//---------------------------------------------------------------------------
	public $35 $87()
	{
		return media;
	}

//---------------------------------------------------------------------------
	public String $31()
	{
		return media == null ? "" : media.getPath();
	}

//---------------------------------------------------------------------------
	public Timecode $97()
	{
		return in;
	}

	public Timecode $70()
	{
		return out;
	}

	public Timecode $81()
	{
		return in;
	}

	public Timecode $86()
	{
		return out;
	}

	public void $1( Timecode out )
	{
		this.out = out;
	}

//---------------------------------------------------------------------------
	public Timecode $47()
	{
		return Timecode.subtract( out, in );
	}

	// The part of the clip in use.
	public Timecode $77()
	{
		return $47();
	}

//---------------------------------------------------------------------------
	public boolean $53()
	{
		return hidden;
	}

	public void $3( boolean hidden )
	{
		this.hidden = hidden;
	}

	public boolean $59()
	{
		return flag;
	}

	public void $2( boolean flag )
	{
		this.flag = flag;
	}

	public void $3( String label )
	{
		this.label = label;
	}

	public String getLabel()
	{
		return label;
	}

	public String getNotes()
	{
		return notes;
	}

	public String getBin()
	{
		return bin;
	}

	public String[] getUser()
	{
		return user;
	}

//---------------------------------------------------------------------------
	public short $89()
	{
		return rating;
	}

	// Recorded time in ms.
	public long $56()
	{
		return recorded;
	}

	// Rotation in degrees.
	public short $76()
	{
		return rotation;
	}

//---------------------------------------------------------------------------
	public $6 $64()
	{
		if( poster == null )
			poster = new $6( this );
		return poster;
	}

//---------------------------------------------------------------------------
	public Vector $51()
	{
		return analyses;
	}

	// Takes another clip in, as one of its analyses.
	public void $4( $21 clip )
	{
		if( analyses == null )
			analyses = new Vector();
		analyses.addElement( clip );
	}

//---------------------------------------------------------------------------
	public Short $96()
	{
		return type;
	}

	// Has a tape range.
	public boolean $54()
	{
		return tape != null && out.compareTo( in ) > 0;
	}

	// A still.
	public boolean $91()
	{
		return in.equals( out );
	}

//---------------------------------------------------------------------------
	// By tape name, then in.
	public int $3( $21 other )
	{
		int c = telvabex.util.Util.compare( tapeName(), other.tapeName() );
		return c != 0 ? c : in.compareTo( other.in );
	}

	// By tape name, in, then the longer first.
	public int $5( $21 other )
	{
		int c = $3( other );
		return c != 0 ? c : other.out.compareTo( out );
	}

	private String tapeName()
	{
		return tape == null ? null : tape.toString();
	}

//---------------------------------------------------------------------------
	public String toString()
	{
		return name;
	}
}
