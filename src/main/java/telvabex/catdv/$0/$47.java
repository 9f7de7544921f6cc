package telvabex.catdv.$0;

import javax.swing.Icon;

//==============================================================================================
// A labelled choice.
public class $47
{
	private String text;
	private Object value;
	private Icon icon;

	public $47( String text, Object value, Icon icon )
	{
		this.text = text;
		this.value = value;
		this.icon = icon;
	}

	public String toString()
	{
		return text;
	}
}
