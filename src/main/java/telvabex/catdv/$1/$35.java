package telvabex.catdv.$1;

import java.io.File;

import quicktime.io.QTFile;

//==============================================================================================
// A media file; the project holds one instance per file.
public class $35
{
	private File file;

	$35( File file )
	{
		this.file = file;
	}

	public QTFile $8()
	{
		return new QTFile( file );
	}

	// Frame rate.
	public short $28()
	{
		return 25;
	}

	public String getName()
	{
		return file.getName();
	}

	public String getPath()
	{
		return file.getPath();
	}

	public String toString()
	{
		return file.getPath();
	}
}
