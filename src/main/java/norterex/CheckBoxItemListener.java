/*
 * Relays each item state change of a check box model to the field's fireChanged, notifying its
 * field listeners.
 */
package norterex;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class CheckBoxItemListener
	implements ItemListener
{
	CheckBoxItemListener( CheckBoxField field )
	{
		this.field = field;
	}

	public void itemStateChanged( ItemEvent e )
	{
		field.fireChanged();
	}

	final CheckBoxField field;
}
