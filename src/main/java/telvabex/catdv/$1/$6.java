package telvabex.catdv.$1;

import javax.swing.ImageIcon;

import telvabex.catdv.$3.$2.$17;
import telvabex.util.Timecode;

//==============================================================================================
// The poster instance of a clip: the thumbnail cache's key. Equal posters share a thumbnail.
public class $6
{
	private $21 clip;
	private $17 dvInfo;
	private ImageIcon icon;

	$6( $21 clip )
	{
		this.clip = clip;
	}

//---------------------------------------------------------------------------
	public $35 $53()
	{
		return clip.$87();
	}

	// The poster timecode.
	public Timecode $47()
	{
		return clip.$97();
	}

	// The poster's frame offset in the movie.
	public int $29()
	{
		return clip.$97().inUnits( clip.$87() == null ? 25 : clip.$87().$28() );
	}

	public short $49()
	{
		return clip.$76();
	}

	// Widescreen and HD are not known for imported stills.
	public boolean $26()
	{
		return false;
	}

	public boolean $39()
	{
		return false;
	}

	// The source width is not recorded for imported stills, so any movie is wide enough.
	public int $36()
	{
		return 0;
	}

//---------------------------------------------------------------------------
	public $17 $52()
	{
		return dvInfo;
	}

	public void $0( $17 dvInfo )
	{
		this.dvInfo = dvInfo;
	}

//---------------------------------------------------------------------------
	// The cached thumbnail as an icon, kept until $50(); null when there is none.
	public ImageIcon $41()
	{
		if( icon == null && clip.$24() != null )
		{
			byte[] bytes = clip.$24().$17().getBytes( this );
			if( bytes != null )
				icon = new ImageIcon( bytes );
		}
		return icon;
	}

	public boolean $50()
	{
		boolean had = icon != null;
		icon = null;
		return had;
	}

//---------------------------------------------------------------------------
	public boolean equals( Object o )
	{
		if( !(o instanceof $6) )
			return false;
		$6 other = ($6)o;
		return $53() == other.$53() && $47().equals( other.$47() ) && $49() == other.$49();
	}

	public int hashCode()
	{
		return String.valueOf( $53() ).hashCode() + $47().hashCode() + $49();
	}

	public String toString()
	{
		return $53() + " @" + $47();
	}
}
