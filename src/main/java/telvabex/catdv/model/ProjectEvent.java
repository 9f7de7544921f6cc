/*
 * Immutable record handed to ProjectListener callbacks: a numeric code, a text description, the
 * clip concerned and a project index, all fixed by the constructor and read back through getters.
 */
package telvabex.catdv.model;

//==============================================================================================
// A project event.
public class ProjectEvent
{
	private int code, index;
	private String description;
	private Clip clip;

	public ProjectEvent( int code, String description, Clip clip, int index )
	{
		this.code = code;
		this.description = description;
		this.clip = clip;
		this.index = index;
	}

	public int getCode()
	{
		return code;
	}

	public String getDescription()
	{
		return description;
	}

	public Clip getClip()
	{
		return clip;
	}

	// The project index; -1 for none.
	public int getIndex()
	{
		return index;
	}
}
