/*
 * Lets a clip that Project never adds get its project; otherwise Project sets the field only when
 * it adds clips.
 */
package telvabex.catdv.model;

//==============================================================================================
// A clip derived from others, which the project does not hold.
public abstract class DerivedClip extends Clip
{
	public void setProject( Project project )
	{
		this.project = project;
	}
}
