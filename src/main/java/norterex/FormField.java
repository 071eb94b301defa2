package norterex;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.FocusManager;
import javax.swing.JComponent;

/**
 * Basis class for all form fields.
 */

public abstract class FormField
{
	/**
	 * Get the component representing this field's label.
	 */

	public abstract JComponent getLabelComponent();

	/**
	 * Get the component representing this field.
	 */

	public abstract JComponent getFieldComponent();

	/**
	 * Called when the enabled status of this field changes.
	 */

	protected abstract void onEnabledChanged();

	/**
	 * Constructor.
	 */

	protected FormField()
	{
		// The notifier holds this field, so listeners added at any time are reached through it.
		changeNotifier = new FieldChangeNotifier( this );
		// Fields start enabled. This flag does not depend on whether the parent component is
		// enabled.
		enabled = true;
	}

	/**
	 * Returns this control's enabled status.
	 *
	 * This is the value set with setEnabled2(), and allows to override the
	 * enabled status returned by Component.isEnabled() which also depends
	 * on the enabled status of its parent component.
	 *
	 * @return the enabled status
	 */

	public final boolean isEnabled()
	{
		return enabled;
	}

	public ChangeNotifier getChangeNotifier()
	{
		return changeNotifier;
	}

	/**
	 * Check if this form field has focus.
	 *
	 * @return {@code true} if this form field has focus
	 */

	protected boolean hasFocus()
	{
		JComponent component = getFieldComponent();
		// Walks up from the focus owner, so focus on any child of the field component counts as
		// focus on the field.
		for ( Component focusOwner = FocusManager.getCurrentManager().getFocusOwner();
		      focusOwner != null; focusOwner = focusOwner.getParent() )
		{
			if ( focusOwner == component )
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Add a listener to be notified when the field changes.
	 *
	 * @param listener the listener to add
	 */

	public final void addListener( FieldListener listener )
	{
		if ( listener == null )
		{
			// Null listeners are silently ignored.
			return;
		}
		if ( listeners == null )
		{
			// The list is created only when the first listener is added. Until then it stays null,
			// and notifiers must check for that.
			listeners = new ArrayList();
		} else
		{
			// Adding the same listener twice fails the assertion.
			Assertions.check( !listeners.contains( listener ) );
		}
		listeners.add( listener );
	}

	/**
	 * Scroll this field into view.
	 */

	public void scrollIntoView()
	{
		DialogLayout.scrollIntoView( (Component)getFieldComponent() );
	}

	public boolean isFocusable()
	{
		return false;
	}

	public boolean isRequired()
	{
		return false;
	}

	/**
	 * Set the visibility of this field.
	 *
	 * @param visible {@code true} for visible
	 */

	public void setVisible2( boolean visible )
	{
		JComponent component = getLabelComponent();
		// Some fields, such as check boxes, have no label component.
		if ( component != null )
		{
			component.setVisible( visible );
		}
		getFieldComponent().setVisible( visible );
	}

	/**
	 * Enable or disable this form field.
	 *
	 * @param enabled the enabled status
	 */

	public void setEnabled2( boolean enabled )
	{
		// onEnabledChanged runs only on an actual change, so repeated calls with the same value do
		// nothing.
		if ( this.enabled == enabled )
		{
			return;
		} else
		{
			this.enabled = enabled;
			onEnabledChanged();
			return;
		}
	}

	/**
	 * Request input focus for this field, unless it already has the focus.
	 */

	public void requestFocus()
	{
		if ( hasFocus() )
		{
			return;
		}
		// Skipped when focus is already inside the field, so the caret or selection is not reset.
		DialogLayout.requestFocus( getFieldComponent() );
	}

	/**
	 * Called when the contents of this component changes, if possible, according to the purpose of
	 * this component.
	 *
	 * Makes the change notifier fire the listeners.
	 */

	protected void fireChanged()
	{
		// Listeners are reached only through the notifier, never called directly from here.
		changeNotifier.fire();
	}

	private boolean enabled;
	private final ChangeNotifier changeNotifier;
	Collection listeners;
}
