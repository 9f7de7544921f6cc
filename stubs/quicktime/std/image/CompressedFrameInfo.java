// Stand-in for QuickTime for Java: the result of compressing one frame.
package quicktime.std.image;

public class CompressedFrameInfo
{
	private int dataSize;

	CompressedFrameInfo(int dataSize) { this.dataSize = dataSize; }

//------------------------
	public int getDataSize() { return dataSize; }
}
