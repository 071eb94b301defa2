/*
 * Delivers a change notification to every listener in the form field's listener collection,
 * passing the field itself.
 */
package norterex;

import java.util.Collection;

class FieldChangeNotifier extends ChangeNotifier
{
	FieldChangeNotifier( FormField formField )
	{
		this.formField = formField;
	}

	@Override
	protected void notifyListeners()
	{
		// The collection stays null until addListener adds a first listener.
		if ( formField.listeners == null )
			return;
		for ( FieldListener fieldListener : (Collection<FieldListener>)formField.listeners )
		{
			fieldListener.fieldChanged( formField );
		}
	}

	final FormField formField;
}
