package telvabex.catdv.$3.$1;

import telvabex.util.DateTime;

//==============================================================================================
// One <CLIP SRC="..."> entry of index.xml.
public class $5
{
	public String $7;		// SRC
	public String $4;		// NAME
	public String $6;		// NOTES
	public String $5;		// BIN
	public String $3;		// TAPE
	public DateTime $2;			// MTIME
	public String[] $0;		// USER1..
	public short $1;		// ORIENTATION

	public $5( String src )
	{
		$7 = src;
	}

	public String toString()
	{
		return "CLIP " + $7 + " name=" + $4 + " bin=" + $5 + " tape=" + $3 + " mtime=" + $2 + " orientation=" + $1;
	}
}
