package norterex;

import java.awt.Container;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

/**
 * Control with a textfield and a button to bring up a popup menu with options.
 */

public class PopupOptionsPanel extends BrowseTextField
{
	/**
	 * The latest active panel.
	 */
	protected static PopupOptionsPanel current()
	{
		// This is the panel whose menu was shown most recently, or null if no menu has been shown
		// yet. It does not follow focus.
		return current;
	}

	/**
	 * Constructor.
	 *
	 * @param label     the text for the label
	 * @param container the panel to attach the component to
	 */

	public PopupOptionsPanel( String label, Container container )
	{
		// The browse field gets the default title "Options".
		this( label, "Options", container );
		if ( container == null )
		{
			throw new IllegalArgumentException( "Argument 1 for @NotNull parameter must not be null" );
		}
	}

	/**
	 * Constructor.
	 *
	 * @param label     the text for the label
	 * @param title     the title passed to the browse field
	 * @param container the panel to attach the component to
	 */

	public PopupOptionsPanel( String label, String title, Container container )
	{
		super( label, Icons.getSmallEditorMenuChooser(), title, container );
		if ( container == null )
		{
			throw new IllegalArgumentException( "Argument 2 for @NotNull parameter must not be null" );
		}
		TextSelection.registerCompanion( getTextComponent(), getBrowseButton() );
	}

	/**
	 * Callback showing the popup menu with options.
	 */

	@Override
	protected void onBrowse()
	{
		// This is recorded before the menu opens, so actions in a menu shared between panels can
		// find the panel that opened it.
		current = this;
		PopupMenus.showBelow( getBrowseButton(), popupMenu );
	}

	/**
	 * Set the popup menu for this button.
	 *
	 * @param popupMenu the menu
	 */

	public void setPopupMenu( JPopupMenu popupMenu )
	{
		this.popupMenu = popupMenu;
		// Passing null disables the button, so onBrowse never runs without a menu.
		setBrowseEnabled( popupMenu != null );
	}

	/**
	 * One field shared by all instances. The last panel to open its menu overwrites it.
	 */
	private static PopupOptionsPanel current;
	private JPopupMenu popupMenu;

	public JComponent getComponent()
	{
		return getFieldComponent();
	}

	/**
	 * Shows the text as the field's value.
	 */
	public void setCurrent( String text )
	{
		setText( text );
	}
}
