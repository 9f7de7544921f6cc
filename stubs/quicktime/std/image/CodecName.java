// Stand-in for QuickTime for Java: one entry of the installed codec list.
package quicktime.std.image;

public class CodecName
{
	private int cType;
	private CodecComponent component;

	CodecName(int cType, CodecComponent component)
	{
		this.cType = cType;
		this.component = component;
	}

//------------------------
	public int getCType() { return cType; }
	public CodecComponent getCodecComponent() { return component; }
}
