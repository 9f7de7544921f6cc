// Stand-in for QuickTime for Java: a file as QuickTime names it.
package quicktime.io;

import java.io.File;

public class QTFile extends File
{
	public QTFile(File file) { super(file.getPath()); }
}
