/*
 * Holds a tape name. The package-private constructor leaves creation to the model package, and
 * with no equals override tapes compare by identity.
 */
package telvabex.catdv.model;

//==============================================================================================
// A tape; the project holds one instance per name.
public class Tape
{
	private String name;

	Tape( String name )
	{
		this.name = name;
	}

	public String toString()
	{
		return name;
	}
}
