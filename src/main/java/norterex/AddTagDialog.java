/*
 * Dialog that asks for a tag name and an optional message. The name chooser is registered with the
 * dialog's registrar, which routes checks through validate and so through the TagNameValidator's
 * syntax rules. The OK button starts disabled. When OK is pressed, dismiss asks before overwriting
 * an existing tag and records the answer. The caller then reads the name, the overwrite flag and
 * the message through the getters.
 */
package norterex;

import java.awt.Container;

import javax.swing.JComponent;

final class AddTagDialog extends ActionDialog implements Validator2 {
	private final TagNameValidator validator;
	private final PathResolver2 repo;
	private final BranchChooserOptions tagInfo;
	private final RepoContext repoState;
	
	private BranchChooser nameField;
	private TextAreaEditor messageField;
	/**
	 * Set only after the user agreed to replace an existing tag; it stays false for new names.
	 */
	private boolean overwriteConfirmed;
	
	public AddTagDialog(
		String modalityInfo,
		TagNameValidator validator,
		PathResolver2 repo,
		BranchChooserOptions tagInfo,
		RepoContext repoState,
		DialogOwner dialogOwner) {
		super(
			modalityInfo,
			"Enter the name of the tag to create and an optional message.",
			dialogOwner);
		if (modalityInfo == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (validator == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		if (repo == null) {
			throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
		}
		if (tagInfo == null) {
			throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
		}
		if (repoState == null) {
			throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
		}
		if (dialogOwner == null) {
			throw new IllegalArgumentException("Argument 5 for @NotNull parameter must not be null");
		}
		
		this.validator = validator;
		this.repo = repo;
		this.tagInfo = tagInfo;
		this.repoState = repoState;
		
		setTitle(BranchActionStrings.getAddTagLabel());
		getOkAction().setText("Add Tag");
		getOkAction().setEnabled(false);
	}
	
	@Override
	protected JComponent buildContent2(Container dialogPanel) {
		if (dialogPanel == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		
		JComponent panel = ComponentFactory3.addPanel(dialogPanel);
		
		nameField = BranchChooser.createFor(
			"Tag",
			getOwner(),
			tagInfo,
			repoState,
			panel);
		nameField.setRepo(repo);
		
		messageField = new TextAreaEditor("Message", panel);
		messageField.updateBorder();
		
		// Ties this dialog's checks to the name field alone; the message field is free text.
		getRegistrar().addValidator(nameField.getPanel(), this);
		
		// Both fields register with one assigner before assignMnemonics runs, so the mnemonic keys
		// are chosen across the whole form.
		MnemonicAssigner mnemonicAssigner = MnemonicAssigner.create();
		nameField.setFilter(mnemonicAssigner);
		messageField.apply(mnemonicAssigner);
		mnemonicAssigner.assignMnemonics();
		
		GridBuilder builder = new GridBuilder(panel);
		builder.addFixedColumn();
		builder.addDefaultColumnSpacing();
		builder.addStretchColumn();
		builder.addRow();
		builder.addDefaultRowPadding();
		builder.addRow();
		builder.addStretchRowAt(50);
		builder.placeNode(nameField.getPanel(), 0, 0);
		builder.placeNodeSpan(messageField, 2, 0, 2, 1);
		
		if (panel == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return panel;
	}
	
	public void validate(FormField field) throws ValidationException {
		checkBeforeApply(field);
	}

	public void checkBeforeApply(FormField field) throws ValidationException {
		if (field == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		
		// Other fields pass unchecked. A null title raises a ValidationException with no message;
		// otherwise the validator throws for the first rule the name breaks.
		if (field == nameField.getPanel()) {
			String name = nameField.getTitle();
			if (name == null)
				throw new ValidationException();
			validator.validate(name);
		}
	}
	
	@Override
	protected void dismiss() {
		String name = nameField.getTitle();
		// existsTag looks only at tags, so a name shared with a branch needs no confirmation.
		// Declining the prompt returns before super.dismiss, which leaves the dialog open so
		// another name can be chosen.
		if (validator.existsTag(name)) {
			if (!DialogFacade.confirm(
					BranchActionStrings.getAddTagLabel(), 
					"The tag '" + name + "' already exists. Do you want to overwrite it?",
					"Click '" + DialogStrings.getCancel() + "' to choose a different tag name.",
					"Overwrite",
					true,
					getOwner()))
				return;
			overwriteConfirmed = true;
		}
		super.dismiss();
	}
	
	@Override
	protected void close(int result) {
		nameField.refresh();
		super.close(result);
	}
	
	public String getTagName() {
		return nameField.getTitle();
	}
	
	public boolean isOverwrite() {
		return overwriteConfirmed;
	}
	
	public String getMessage() {
		return messageField.getTextOrNull();
	}

	/**
	 * Shows the dialog; true when the user confirmed it.
	 */
	public boolean showDialog() {
		return isConfirmed();
	}
}
