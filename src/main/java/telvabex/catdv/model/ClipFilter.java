/*
 * Decides for each clip whether a filter keeps it; accept returns true to keep the clip.
 */
package telvabex.catdv.model;

//==============================================================================================
// A clip filter.
public interface ClipFilter
{
	public boolean accept( Clip clip );
}
