/*
 * Wraps a File for the clip model and QuickTime. The constructor is package-private, so instances
 * come from Project.getMediaFile, which keeps one per File; Poster compares media by identity and
 * depends on this.
 */
package telvabex.catdv.model;

import java.io.File;

import quicktime.io.QTFile;

//==============================================================================================
// A media file; the project holds one instance per file.
public class MediaFile
{
	private File file;

	MediaFile( File file )
	{
		this.file = file;
	}

	public QTFile getQTFile()
	{
		// Creates a new QTFile on each call.
		return new QTFile( file );
	}

	// Frame rate.
	public short getFrameRate()
	{
		// Always 25, whatever the file.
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
