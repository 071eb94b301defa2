package norterex;

import javax.swing.JButton;

/**
 * A question with two answers, for example "Exit Now" and "Exit Later": the first confirms the
 * dialog, the second and closing the window do not. An optional check box is shown beside the
 * buttons.
 */
final class OptionCheckBoxDialog extends MessageDialogPage {

	private final String yesLabel;
	private final String noLabel;
	private final boolean preferYes;
	private final String checkBoxText;
	private javax.swing.JCheckBox checkBox;

	OptionCheckBoxDialog(MessageType type, String title, String message, String details, String yesLabel, String noLabel,
	                     boolean preferYes, String checkBoxText, DialogOwner owner) {
		super(type, title, message, details, owner);
		this.yesLabel = yesLabel;
		this.noLabel = noLabel;
		this.preferYes = preferYes;
		this.checkBoxText = checkBoxText;
	}

	@Override
	protected JButton createButton(ButtonPane buttons, MnemonicAssigner mnemonics) {
		if (checkBoxText != null) {
			checkBox = buttons.addCheckBox(checkBoxText);
			mnemonics.addButton(checkBox);
		}
		final JButton yes = addButton(yesLabel, RESULT_CONFIRMED, ButtonType.AFFIRMATION, buttons, mnemonics);
		final JButton no = addButton(noLabel, RESULT_CANCELLED, ButtonType.CANCEL, buttons, mnemonics);
		return preferYes ? yes : no;
	}

	/** Whether the check box is ticked; false without one. */
	public boolean isChecked() {
		return checkBox != null && checkBox.isSelected();
	}
}
