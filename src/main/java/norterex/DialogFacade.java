package norterex;

import java.awt.Container;
import java.awt.Image;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Shows the program's standard message and question dialogs and holds the application icons they
 * use. Question results: 8 for the first choice, 4 for the second, 1 for Cancel.
 */
public final class DialogFacade
{
	private static Icon smallIcon;
	private static Icon largeIcon;
	private static Image windowIcon;

	private DialogFacade()
	{
	}

	@Nullable
	public static Icon getSmallIcon()
	{
		return smallIcon;
	}

	public static void setSmallIcon(@Nullable final Icon icon)
	{
		smallIcon = icon;
	}

	@Nullable
	public static Icon getLargeIcon()
	{
		return largeIcon;
	}

	public static void setLargeIcon(@Nullable final Icon icon)
	{
		largeIcon = icon;
	}

	@Nullable
	public static Image getWindowIcon()
	{
		return windowIcon;
	}

	public static void setWindowIcon(@Nullable final Image icon)
	{
		windowIcon = icon;
	}

	/** An error message with an OK button. */
	public static void showMessage(@NotNull final String title, @NotNull final String message, @Nullable final String details, final boolean alertOnly, @NotNull final DialogOwner owner)
	{
		CheckBoxOption.newCheckBoxAlt(title, message, details, alertOnly, owner).show();
	}

	/** An information message with an OK button. */
	public static void showMessage2(@NotNull final String title, @NotNull final String message, @Nullable final String details, final boolean alertOnly, @NotNull final DialogOwner owner)
	{
		CheckBoxOption.newKeyedCheckBox(title, message, details, null, alertOnly, owner).show();
	}

	/** A warning with an OK button; from a background job (a failed git command) it is shown on the event thread. */
	public static void showWarning(@NotNull final String title, @NotNull final String message, @Nullable final String details, final boolean alertOnly, @NotNull final DialogOwner owner)
	{
		EdtRunner.runAndWait(() -> CheckBoxOption.newCheckBox(title, message, details, alertOnly, owner).show());
	}

	/**
	 * Asks to choose between two actions or cancel; the first one is the default button, the
	 * second one is marked dangerous if requested.
	 */
	public static int askChoice(@NotNull final String title, @NotNull final String message, @Nullable final String details, @NotNull final String firstButton, @NotNull final String secondButton, final boolean secondDangerous, @NotNull final DialogOwner owner)
	{
		return askChoice(title, message, details, firstButton, secondButton, true, secondDangerous, owner);
	}

	public static int askChoice(@NotNull final String title, @NotNull final String message, @Nullable final String details, @NotNull final String firstButton, @NotNull final String secondButton, final boolean preferFirst, final boolean secondDangerous, @NotNull final DialogOwner owner)
	{
		return DualButtonPanel.createPair(title, message, details, firstButton, secondButton, preferFirst, secondDangerous, owner).show();
	}

	/** Asks to confirm an action; true if the action's button was pressed. */
	public static boolean confirm(@NotNull final String title, @NotNull final String message, @Nullable final String details, @NotNull final String actionButton, final boolean dangerous, @NotNull final DialogOwner owner)
	{
		return new ConfirmPage(title, message, details, actionButton, dangerous, owner, null).show() == CONFIRMED;
	}

	/**
	 * Asks to confirm an action, offering the option as a check box; the option is told when the
	 * action's button was pressed with the box checked.
	 */
	public static boolean confirm(@NotNull final String title, @NotNull final String message, @Nullable final String details, @NotNull final String actionButton, final boolean dangerous, @NotNull final DialogOwner owner, @NotNull final DialogCompletionListener option)
	{
		final ConfirmPage page = new ConfirmPage(title, message, details, actionButton, dangerous, owner, option);
		final boolean confirmed = page.show() == CONFIRMED;
		if (confirmed && page.isOptionSelected())
			option.onAccepted();
		return confirmed;
	}

//-------------------------------------------------------------------------------------------------

	private static final int CONFIRMED = 8;
	private static final int CANCELLED = 1;

	/** A question with one action button and Cancel. */
	private static final class ConfirmPage extends MessageDialogPage
	{
		private final String actionButton;
		private final boolean dangerous;
		private final DialogCompletionListener option;
		private JCheckBox optionBox;

		ConfirmPage(final String title, final String message, final String details, final String actionButton, final boolean dangerous, final DialogOwner owner, final DialogCompletionListener option)
		{
			super(QUESTION, title, message, details, owner);
			this.actionButton = actionButton;
			this.dangerous = dangerous;
			this.option = option;
		}

		boolean isOptionSelected()
		{
			return optionBox != null && optionBox.isSelected();
		}

		/** With an option, its check box goes below the message. */
		@Override
		protected JComponent createDetailsPanel(final Container container)
		{
			if (option == null)
				return super.createDetailsPanel(container);
			final JComponent component = ComponentFactory3.addPanel(container);
			final GridBuilder grid = new GridBuilder(component);
			grid.addStretchColumn();
			grid.addStretchRow();
			grid.addDefaultRowSpacing();
			grid.addRow();
			grid.placeComponent(super.createDetailsPanel(component), 0, 0);
			optionBox = new JCheckBox(option.getTitle());
			ComponentFactory3.attachComponent(optionBox, component);
			grid.placeComponent(optionBox, 2, 0);
			return component;
		}

		@Override
		protected JButton createButton(final ButtonPane buttons, final MnemonicAssigner mnemonics)
		{
			final JButton button = addButton(actionButton, CONFIRMED, dangerous ? ButtonType.AFFIRMATION_DANGEROUS : ButtonType.AFFIRMATION, buttons, mnemonics);
			addButton(DialogStrings.getCancel(), CANCELLED, ButtonType.CANCEL, buttons, null);
			return button;
		}

		@Override
		protected void close(final int result)
		{
			// Closing the window counts as Cancel.
			super.close(result == 0 ? CANCELLED : result);
		}
	}
}
