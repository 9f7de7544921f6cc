// Stand-in for QuickTime for Java: four-char-code helper.
package quicktime.util;

public class QTUtils
{
	// The four bytes of the code, high byte first, as characters.
	public static String fromOSType(int type)
	{
		char[] c = new char[4];
		for (int i = 0; i < 4; i++)
			c[i] = (char)((type >>> (24 - 8 * i)) & 0xFF);
		return new String(c);
	}
}
