// Stand-in for QuickTime for Java: a width and height in floats.
package quicktime.qd;

public class QDDimension
{
	private float width, height;

	public QDDimension(float width, float height)
	{
		this.width = width;
		this.height = height;
	}

//------------------------
	public float getWidth() { return width; }
	public float getHeight() { return height; }
}
