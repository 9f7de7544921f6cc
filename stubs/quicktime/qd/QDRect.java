// Stand-in for QuickTime for Java: a rectangle given by origin and size.
package quicktime.qd;

/**
 * Holds origin and size as plain ints, which both the int and the float getters read.
 */
public class QDRect
{
	private int x, y, width, height;

	public QDRect(int width, int height) { this(0, 0, width, height); }

//------------------------
	public QDRect(int x, int y, int width, int height)
	{
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

//------------------------
	public int getX() { return x; }
	public int getY() { return y; }
	public void setX(int x) { this.x = x; }
	public void setY(int y) { this.y = y; }
	public int getWidth() { return width; }
	public int getHeight() { return height; }
	public float getWidthF() { return width; }
	public float getHeightF() { return height; }

//------------------------
	public String toString()
	{
		return "QDRect[x=" + x + ",y=" + y + ",w=" + width + ",h=" + height + "]";
	}
}
