/*
 * Names a clip field, reads it through get and optionally writes it through set. The grouping
 * flag, returned by isVisible, marks it as offered for grouping. A subclass that doesn't override
 * set is read-only.
 */
package telvabex.catdv.model;

//==============================================================================================
// An attribute of a clip: read, written, and maybe offered for grouping.
public abstract class Attribute
{
	private String name;
	private boolean grouping;

	protected Attribute( String name, boolean grouping )
	{
		this.name = name;
		this.grouping = grouping;
	}

	public abstract Object get( Clip clip );

	public void set( Clip clip, Object value )
	{
		// Any write to a read-only attribute fails here, with the attribute's name in the message.
		throw new RuntimeException( "Can't set " + name );
	}

	// Shown for grouping.
	public boolean isVisible()
	{
		return grouping;
	}

	public String toString()
	{
		return name;
	}
}
