// Stand-in for QuickTime for Java: a 3x3 transform whose rows apply to (x, y, 1).
package quicktime.std.image;

import java.awt.geom.AffineTransform;

public class Matrix
{
	// x' = x*m00 + y*m10 + m20, y' = x*m01 + y*m11 + m21
	private float m00 = 1, m01, m10, m11 = 1, m20, m21;

	public Matrix() { }

//------------------------
	public Matrix(float[][] m)
	{
		m00 = m[0][0];
		m01 = m[0][1];
		m10 = m[1][0];
		m11 = m[1][1];
		m20 = m[2][0];
		m21 = m[2][1];
	}

//------------------------
	public float getSx() { return m00; }
	public float getSy() { return m11; }

//------------------------
	// The same mapping as a Java2D transform.
	public AffineTransform getTransform()
	{
		return new AffineTransform(m00, m01, m10, m11, m20, m21);
	}

//------------------------
	public String toString()
	{
		return "Matrix[[" + m00 + "," + m01 + "],[" + m10 + "," + m11 + "],["
			+ m20 + "," + m21 + "]]";
	}
}
