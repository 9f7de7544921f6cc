/*
 * Adds plain setters to Clip for the fields that the importer and the attributes write. Each
 * setter only stores the value, with no check and no project event.
 */
package telvabex.catdv.model;

import telvabex.util.Timecode;

//==============================================================================================
// An ordinary clip: what the importer fills and the attributes edit.
public class BasicClip extends Clip
{
	public void setType( Short type )
	{
		this.type = type;
	}

//---------------------------------------------------------------------------
	public void setName( String name )
	{
		this.name = name;
	}

	public void setNotes( String notes )
	{
		this.notes = notes;
	}

	public void setBin( String bin )
	{
		this.bin = bin;
	}

	public void setTape( Tape tape )
	{
		this.tape = tape;
	}

	public void setMedia( MediaFile media )
	{
		this.media = media;
	}

	public void setIn( Timecode in )
	{
		this.in = in;
	}

	public void setRating( short rating )
	{
		this.rating = rating;
	}

	public void setRecorded( long recorded )
	{
		this.recorded = recorded;
	}

	/**
	 * The array itself is stored, so later writes through the USER attributes change it in place.
	 */
	public void setUser( String[] user )
	{
		this.user = user;
	}

	public void setRotation( short rotation )
	{
		this.rotation = rotation;
	}
}
