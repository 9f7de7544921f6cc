/*
 * Carries the values of one CLIP entry of a folder's index.xml, keyed by its SRC. App.importClip
 * copies them onto a new clip, treating a null name, tape or mtime as absent.
 */
package telvabex.catdv.media.catalog;

import telvabex.util.DateTime;

//==============================================================================================
// One <CLIP SRC="..."> entry of index.xml.
public class CatalogEntry
{
	public String src;		// SRC
	public String name;		// NAME
	public String notes;		// NOTES
	public String bin;		// BIN
	public String tape;		// TAPE
	public DateTime mtime;			// MTIME
	/**
	 * App.importClip hands this array to the clip as it is, and the USER attributes index into it
	 * by position.
	 */
	public String[] user;		// USER1..
	public short orientation;		// ORIENTATION

	public CatalogEntry( String src )
	{
		this.src = src;
	}

	public String toString()
	{
		return "CLIP " + src + " name=" + name + " bin=" + bin + " tape=" + tape + " mtime=" + mtime + " orientation=" + orientation;
	}
}
