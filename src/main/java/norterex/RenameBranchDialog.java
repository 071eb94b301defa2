package norterex;

import java.awt.Container;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Asks for the new name of a branch. The name is checked by the branch name validator before the
 * dialog closes.
 */
final class RenameBranchDialog extends AbstractButtonPanel {
	private final String currentName;
	private final BranchNameValidator validator;
	private TextFieldEditor nameField;
	private String newName;

	private RenameBranchDialog(@NotNull String currentName, @NotNull BranchNameValidator validator, @NotNull DialogOwner owner) {
		super(owner);
		this.currentName = currentName;
		this.validator = validator;
		setTitle("Rename Branch");
	}

	/**
	 * The new name the user confirmed, or null when the dialog was cancelled or the name was not
	 * changed.
	 */
	@Nullable
	public static String promptNewName(@NotNull String currentName, @NotNull BranchNameValidator validator, @NotNull DialogOwner owner) {
		RenameBranchDialog dialog = new RenameBranchDialog(currentName, validator, owner);
		dialog.show();
		if (!dialog.isConfirmed() || dialog.newName == null || dialog.newName.equals(currentName))
			return null;
		return dialog.newName;
	}

	@Override
	protected JComponent buildContent2(Container content) {
		JComponent panel = ComponentFactory3.addPanel(content);
		this.nameField = new TextFieldEditor("New name:", panel);
		this.nameField.setColumns3(30);
		this.nameField.setText(this.currentName);
		GridBuilder.layoutNodeWithStretch(this.nameField);
		return panel;
	}

	/**
	 * Keeps the dialog open with a warning while the name is not valid.
	 */
	@Override
	protected void dismiss() {
		String text = this.nameField.getTextOrNull();
		if (text == null)
			return;
		String name = text.trim();
		if (!name.equals(this.currentName)) {
			try {
				this.validator.validate(name);
				this.validator.checkUnique(name);
			} catch (ValidationException e) {
				DialogFacade.showWarning(getTitle(), e.getMessage(), null, false, getDisplayer());
				return;
			}
		}
		this.newName = name;
		super.dismiss();
	}
}
