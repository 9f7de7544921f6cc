// Stand-in for QuickTime for Java: presents the image of a GWorld.
package quicktime.app.image;

import quicktime.QTException;
import quicktime.qd.QDGraphics;

public class ImagePresenter
{
	QDGraphics gworld;

	private ImagePresenter(QDGraphics gworld) { this.gworld = gworld; }

//------------------------
	public static ImagePresenter fromGWorld(QDGraphics gworld) throws QTException
	{
		return new ImagePresenter(gworld);
	}
}
