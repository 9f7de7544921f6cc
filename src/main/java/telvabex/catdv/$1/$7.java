package telvabex.catdv.$1;

import telvabex.util.Timecode;

//==============================================================================================
// An ordinary clip: what the importer fills and the attributes edit.
public class $7 extends $21
{
	public void $0( Short type )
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

	public void setTape( $26 tape )
	{
		this.tape = tape;
	}

	public void setMedia( $35 media )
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

	public void setUser( String[] user )
	{
		this.user = user;
	}

	public void setRotation( short rotation )
	{
		this.rotation = rotation;
	}
}
