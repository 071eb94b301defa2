package norterex;

import java.awt.Container;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

/**
 * Basis class for all buttons.
 */

public abstract class ButtonField
{
	/**
	 * Callback triggered when the user presses the button control.
	 */

	protected abstract void onAction();

	/**
	 * Constructor.
	 *
	 * @param icon the button's icon
	 * @param text the button's label
	 */

	public ButtonField( Icon icon, String text )
	{
		if ( icon == null )
		{
			throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
		}
		if ( text == null )
		{
			throw new IllegalArgumentException( "Argument 1 for @NotNull parameter must not be null" );
		} else
		{
			// Button and keyboard shortcut share this one action, so both run onAction.
			action = new ButtonAction( this );
			action.setIcon( icon );
			action.setText( text );
			return;
		}
	}

	/**
	 * Enable or disable the button.
	 *
	 * @param enabled whether the button is to be enabled or disabled
	 */

	public final void setEnabled( boolean enabled )
	{
		action.setEnabled( enabled );
	}

	public final AbstractButton getButton()
	{
		AbstractButton button = this.button;
		// This fails until createButton has been called.
		if ( button == null )
		{
			throw new IllegalStateException( "@NotNull method must not return null" );
		} else
		{
			return button;
		}
	}

	/**
	 * Creates a component suitable for this button.
	 *
	 * @param container the panel to which the component is attached
	 * @return the new button control
	 */

	public AbstractButton createButton( Container container )
	{
		if ( container == null )
		{
			throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
		}
		// A second call replaces the stored button, and getButton then returns the newer one.
		button = ButtonFactory.create( action, container );
		if ( button == null )
		{
			throw new IllegalStateException( "@NotNull method must not return null" );
		} else
		{
			return button;
		}
	}

	/**
	 * Bind a shortcut key to the button.
	 *
	 * @param component the component in which the key shortcut becomes active
	 */

	public final void bindShortcut( JComponent component )
	{
		// Condition 1 is WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, so the key works whenever focus is
		// anywhere inside the component.
		component.registerKeyboardAction( action, shortcut, 1 );
	}

	private static final KeyStroke shortcut;
	private final Action3 action;
	private AbstractButton button;

	static
	{
		// Key code 32 is Space. Every ButtonField shares this combination with KeyModifiers.SHORTCUT_MASK.
		shortcut = KeyStroke.getKeyStroke( 32, KeyModifiers.SHORTCUT_MASK );
	}
}
