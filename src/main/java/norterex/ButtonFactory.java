package norterex;

import java.awt.Container;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JMenuItem;

import org.jetbrains.annotations.NotNull;

/**
 * Creates buttons and menu items bound to an Action3: text, icon, tooltip, enabled and selected
 * state follow the action, and clicking performs it.
 */
public final class ButtonFactory {

	private ButtonFactory() {
	}

	/**
	 * Creates a button for the action and attaches it to the container.
	 */
	@NotNull
	public static JButton createButton(@NotNull Action3 action, @NotNull Container container) {
		if (action == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (container == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		JButton button = new JButton();
		bind(action, button);
		return (JButton) ComponentFactory3.attachComponent(button, container);
	}

	@NotNull
	public static JButton create(@NotNull Action3 action, @NotNull Container container) {
		return createButton(action, container);
	}

	@NotNull
	public static JButton newButton(@NotNull Action3 action, @NotNull Container container) {
		return createButton(action, container);
	}

	@NotNull
	public static JButton addButton(@NotNull Action3 action, @NotNull Container container) {
		return createButton(action, container);
	}

	@NotNull
	public static JButton createButtonIn(@NotNull Action3 action, @NotNull Container container) {
		return createButton(action, container);
	}

	@NotNull
	public static JButton createButtonInside(@NotNull Action3 action, @NotNull Container container) {
		return createButton(action, container);
	}

	/**
	 * Binds the button to the action. Buttons show no accelerator, so only the action's own
	 * properties are taken.
	 */
	public static void bind(@NotNull Action3 action, @NotNull AbstractButton button) {
		button.setAction(action.getAction());
	}

	/**
	 * A menu item for the action: a check box item when the action has a selected state.
	 */
	@NotNull
	public static JMenuItem createMenuItem(@NotNull Action3 action) {
		if (action == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		JMenuItem item = action.isCheckable() ? new JCheckBoxMenuItem() : new JMenuItem();
		item.setAction(action.getAction());
		if (action.isCurrent()) {
			item.setFont(item.getFont().deriveFont(java.awt.Font.BOLD));
		}
		return item;
	}
}
