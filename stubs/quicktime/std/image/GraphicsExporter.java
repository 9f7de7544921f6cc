// Stand-in for QuickTime for Java: exports a GWorld; always as JPEG.
package quicktime.std.image;

import java.io.FileOutputStream;
import java.io.IOException;

import quicktime.QTException;
import quicktime.io.QTFile;
import quicktime.qd.QDGraphics;
import quicktime.std.StdQTException;
import quicktime.util.QTHandle;

public class GraphicsExporter
{
	private QTFile file;
	private QTHandle handle;
	private QDGraphics input;

	/**
	 * The type argument is ignored here, though QuickTime picks the export format from it.
	 */
	public GraphicsExporter(int type) throws QTException { }

//------------------------
	public void setOutputFile(QTFile file) throws StdQTException { this.file = file; }
	public void setOutputHandle(QTHandle handle) throws StdQTException { this.handle = handle; }
	public void setInputGWorld(QDGraphics input) throws StdQTException { this.input = input; }

//------------------------
	// Writes the JPEG to the output file, else into the output handle; returns its size.
	public int doExport() throws StdQTException
	{
		byte[] bytes = QTImage.jpeg(input.getImage());
		if (file == null)
		{
			handle.setBytes(bytes);
			return bytes.length;
		}
		try
		{
			FileOutputStream out = new FileOutputStream(file);
			out.write(bytes);
			out.close();
		}
		catch (IOException e)
		{
			throw new StdQTException("Cannot write " + file + ": " + e);
		}
		return bytes.length;
	}

//------------------------
	public void disposeQTObject() throws StdQTException { }
}
