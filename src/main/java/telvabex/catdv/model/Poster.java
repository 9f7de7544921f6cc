/*
 * Stands for a clip's poster frame. Its media, timecode (the clip's in) and rotation make up its
 * equality and hash, so equal posters hit one entry in the project's thumbnail cache. getIcon
 * turns the cached thumbnail bytes into an icon on first use and keeps it until flushIcon. Every
 * value is read from the clip on each call, so a change to the clip's in, media or rotation
 * changes the key.
 */
package telvabex.catdv.model;

import javax.swing.ImageIcon;

import telvabex.catdv.media.quicktime.DvInfo;
import telvabex.util.Timecode;

//==============================================================================================
// The poster instance of a clip: the thumbnail cache's key. Equal posters share a thumbnail.
public class Poster
{
	private Clip clip;
	private DvInfo dvInfo;
	private ImageIcon icon;

	Poster( Clip clip )
	{
		this.clip = clip;
	}

//---------------------------------------------------------------------------
	public MediaFile getMedia()
	{
		return clip.getMedia();
	}

	// The poster timecode.
	public Timecode getTimecode()
	{
		return clip.getIn();
	}

	// The poster's frame offset in the movie.
	public int getFrameOffset()
	{
		// With no media it falls back to 25, the same rate MediaFile always returns.
		return clip.getIn().inUnits( clip.getMedia() == null ? 25 : clip.getMedia().getFrameRate() );
	}

	public short getRotation()
	{
		return clip.getRotation();
	}

	// Widescreen and HD are not known for imported stills.
	public boolean isWidescreen()
	{
		return false;
	}

	public boolean isHD()
	{
		return false;
	}

	// The source width is not recorded for imported stills, so any movie is wide enough.
	public int getSourceWidth()
	{
		return 0;
	}

//---------------------------------------------------------------------------
	public DvInfo getDvInfo()
	{
		return dvInfo;
	}

	public void setDvInfo( DvInfo dvInfo )
	{
		this.dvInfo = dvInfo;
	}

//---------------------------------------------------------------------------
	// The cached thumbnail as an icon, kept until flushIcon(); null when there is none.
	public ImageIcon getIcon()
	{
		// A clip outside any project has no cache and gets null.
		if( icon == null && clip.getProject() != null )
		{
			byte[] bytes = clip.getProject().getThumbnails().getBytes( this );
			// A missing thumbnail isn't remembered, so a later call, e.g. the repaint after
			// App.run's build, tries again.
			if( bytes != null )
				icon = new ImageIcon( bytes );
		}
		return icon;
	}

	public boolean flushIcon()
	{
		// true when an icon was dropped, false when none was held.
		boolean had = icon != null;
		icon = null;
		return had;
	}

//---------------------------------------------------------------------------
	public boolean equals( Object o )
	{
		if( !(o instanceof Poster) )
			return false;
		Poster other = (Poster)o;
		// Media is compared by identity, which works because Project.getMediaFile returns one
		// MediaFile per file.
		return getMedia() == other.getMedia() && getTimecode().equals( other.getTimecode() ) && getRotation() == other.getRotation();
	}

	public int hashCode()
	{
		// Built only from the fields that equals compares, so equal posters hash alike; a null
		// media hashes as "null".
		return String.valueOf( getMedia() ).hashCode() + getTimecode().hashCode() + getRotation();
	}

	public String toString()
	{
		return getMedia() + " @" + getTimecode();
	}
}
