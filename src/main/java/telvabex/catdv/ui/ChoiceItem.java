/*
 * Pairs a display label with a value and an icon. toString returns the label, which is the text
 * Swing's default list and combo renderers show.
 */
package telvabex.catdv.ui;

import javax.swing.Icon;

//==============================================================================================
// A labelled choice.
public class ChoiceItem
{
	private String text;
	private Object value;
	private Icon icon;

	public ChoiceItem( String text, Object value, Icon icon )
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
