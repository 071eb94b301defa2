package norterex;

import java.awt.Container;

import javax.swing.JButton;
import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

/**
 * A dialog showing content the subclass creates, closed by its Close button (result 0).
 */
public abstract class ContentWithButtonsPanel extends ButtonedDialogPanel {
	protected ContentWithButtonsPanel(@NotNull DialogOwner owner) {
		super(owner);
	}

	/**
	 * Creates the content in parent and returns it.
	 */
	@NotNull
	protected abstract JComponent createContent(@NotNull JComponent parent);

	protected JComponent buildContent2(@NotNull Container parent) {
		return createContent((JComponent) parent);
	}

	protected void addButtons(@NotNull ButtonPane buttons) {
		JButton close = buttons.addButton(new DialogResultCommand(this, DialogStrings.getClose(), RESULT_CLOSED), ButtonType.CANCEL);
		setDefaultButton(close);
	}
}
