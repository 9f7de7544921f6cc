// Stand-in for QuickTime for Java: a compressor; anyCodec lets QuickTime choose.
package quicktime.std.image;

public class CodecComponent
{
	public static final CodecComponent anyCodec = new CodecComponent();

	CodecComponent() { }
}
