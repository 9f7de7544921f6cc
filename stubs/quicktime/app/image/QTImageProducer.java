// Stand-in for QuickTime for Java: an AWT ImageProducer for a presenter's GWorld.
package quicktime.app.image;

import java.awt.Dimension;
import java.awt.image.ImageConsumer;
import java.awt.image.ImageProducer;

import quicktime.QTException;

public class QTImageProducer implements ImageProducer
{
	// Reads the GWorld's pixels when production starts.
	private ImageProducer source;

	/**
	 * The size is ignored here, so the GWorld's own image size is produced; QuickTime uses it.
	 */
	public QTImageProducer(ImagePresenter presenter, Dimension size) throws QTException
	{
		source = presenter.gworld.getImage().getSource();
	}

//------------------------
	public void addConsumer(ImageConsumer ic) { source.addConsumer(ic); }
	public boolean isConsumer(ImageConsumer ic) { return source.isConsumer(ic); }
	public void removeConsumer(ImageConsumer ic) { source.removeConsumer(ic); }
	public void startProduction(ImageConsumer ic) { source.startProduction(ic); }

	public void requestTopDownLeftRightResend(ImageConsumer ic)
	{
		source.requestTopDownLeftRightResend(ic);
	}
}
