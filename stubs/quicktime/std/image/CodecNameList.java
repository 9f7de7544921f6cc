// Stand-in for QuickTime for Java: the installed codecs; here only JPEG.
package quicktime.std.image;

import quicktime.QTException;
import quicktime.std.StdQTConstants;

public class CodecNameList
{
	private CodecName[] names = {
		new CodecName(StdQTConstants.kJPEGCodecType, new CodecComponent())
	};

	/**
	 * The showAll argument is ignored here.
	 */
	public CodecNameList(int showAll) throws QTException { }

//------------------------
	public int getCount() { return names.length; }
	public CodecName getNth(int i) { return names[i]; }
}
