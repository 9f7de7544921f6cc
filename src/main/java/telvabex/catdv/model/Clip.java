/*
 * Holds a clip's catalog fields, its tape or media and its in and out timecodes, with the getters
 * and comparisons used by the attributes, the main window and sorting. Subclasses write the
 * protected fields: BasicClip through setters, MediaGroup from its children. project is set by
 * Project when the clip is added, or by DerivedClip.setProject. The poster and the analyses vector
 * are created only when first needed.
 */
package telvabex.catdv.model;

import java.util.Vector;

import telvabex.util.Timecode;

//==============================================================================================
// A clip: a named range of a tape or media file, with its catalog fields.
public abstract class Clip
{
	// The clip types.
	public static final Short TYPE_1 = new Short( (short)1 );
	public static final Short TYPE_2 = new Short( (short)2 );
	public static final Short TYPE_3 = new Short( (short)3 );
	public static final Short TYPE_4 = new Short( (short)4 );
	public static final Short TYPE_5 = new Short( (short)5 );
	public static final Short TYPE_6 = new Short( (short)6 );
	public static final Short TYPE_7 = new Short( (short)7 );
	public static final Short TYPE_8 = new Short( (short)8 );

	/**
	 * Package-private, so only classes in this package set it; null until the clip is added to a
	 * project.
	 */
	Project project;
	protected String name = "";
	protected String notes, bin, label;
	protected String[] user;
	protected Tape tape;
	protected MediaFile media;
	/**
	 * out starts as the same Timecode object as in, so a new clip is a still with zero duration
	 * until setOut is called.
	 */
	protected Timecode in = new Timecode( 0, (short)25 ), out = in;
	protected boolean hidden, flag;
	protected short rating, rotation;
	protected long recorded;
	protected Short type = TYPE_8;
	private Poster poster;
	private Vector analyses;

	public Project getProject()
	{
		return project;
	}

//---------------------------------------------------------------------------
	public String getName()
	{
		return name;
	}

//---------------------------------------------------------------------------
	public Tape getTape()
	{
		return tape;
	}

//---------------------------------------------------------------------------
	// The tape, or the media file when there is no tape.
	public Object getTapeOrMedia()
	{
		return tape != null ? tape : media;
	}

//---------------------------------------------------------------------------
	public MediaFile getMedia()
	{
		return media;
	}

//---------------------------------------------------------------------------
	public String getMediaPath()
	{
		// Returns "" rather than null when there is no media, so App's Offline line can print it
		// without a null check.
		return media == null ? "" : media.getPath();
	}

//---------------------------------------------------------------------------
	public Timecode getIn()
	{
		return in;
	}

	public Timecode getOut()
	{
		return out;
	}

	public void setOut( Timecode out )
	{
		this.out = out;
	}

//---------------------------------------------------------------------------
	public Timecode getDuration()
	{
		return Timecode.subtract( out, in );
	}

	// The part of the clip in use.
	public Timecode getUsedDuration()
	{
		return getDuration();
	}

//---------------------------------------------------------------------------
	public boolean isHidden()
	{
		return hidden;
	}

	public void setHidden( boolean hidden )
	{
		this.hidden = hidden;
	}

	public boolean isFlagged()
	{
		return flag;
	}

	public void setFlagged( boolean flag )
	{
		this.flag = flag;
	}

	public void setLabel( String label )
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
	public short getRating()
	{
		return rating;
	}

	// Recorded time in ms.
	public long getRecorded()
	{
		return recorded;
	}

	// Rotation in degrees.
	public short getRotation()
	{
		return rotation;
	}

//---------------------------------------------------------------------------
	public Poster getPoster()
	{
		// Created once and kept, so the poster and its cached icon last as long as the clip.
		if( poster == null )
			poster = new Poster( this );
		return poster;
	}

//---------------------------------------------------------------------------
	public Vector getAnalyses()
	{
		// null until the first addAnalysis.
		return analyses;
	}

	// Takes another clip in, as one of its analyses.
	public void addAnalysis( Clip clip )
	{
		if( analyses == null )
			analyses = new Vector();
		analyses.addElement( clip );
	}

//---------------------------------------------------------------------------
	public Short getType()
	{
		return type;
	}

	// Has a tape range.
	public boolean hasTapeRange()
	{
		// Needs a tape and an out strictly after in; a still, where out equals in, has no range.
		return tape != null && out.compareTo( in ) > 0;
	}

	// A still.
	public boolean isStill()
	{
		// Uses equals, not identity, so a clip whose out was set to an equal but separate Timecode
		// still counts as a still.
		return in.equals( out );
	}

//---------------------------------------------------------------------------
	// By tape name, then in.
	public int compareByTape( Clip other )
	{
		// A clip with no tape gives a null name here, and Util.compare decides where it sorts.
		int c = telvabex.util.Util.compare( tapeName(), other.tapeName() );
		return c != 0 ? c : in.compareTo( other.in );
	}

	// By tape name, in, then the longer first.
	public int compareByTapeAndLength( Clip other )
	{
		int c = compareByTape( other );
		// The operands are reversed, so for the same tape and in, the later out sorts first, e.g.
		// out 20s before out 10s.
		return c != 0 ? c : other.out.compareTo( out );
	}

	private String tapeName()
	{
		return tape == null ? null : tape.toString();
	}

//---------------------------------------------------------------------------
	public String toString()
	{
		// Gui.confirmDelete uses this as the clip's text.
		return name;
	}
}
