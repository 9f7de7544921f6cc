// Stand-in for QuickTime for Java: a media file opened for reading.
package quicktime.io;

import quicktime.QTException;

public class OpenMovieFile
{
	private QTFile file;

	private OpenMovieFile(QTFile file) { this.file = file; }

//------------------------
	public static OpenMovieFile asRead(QTFile file) throws QTException
	{
		if (!file.isFile() || !file.canRead())
			throw new QTException("Cannot read " + file);
		return new OpenMovieFile(file);
	}

//------------------------
	public QTFile getFile() { return file; }
	/**
	 * Does nothing here, where QuickTime closes the opened file.
	 */
	public void close() throws QTException { }
}
