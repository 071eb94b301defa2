package com.miratra.norterex.transport.askpass;

import java.awt.Container;

import javax.swing.JComponent;

import norterex.ActionDialog;
import norterex.CheckBoxField;
import norterex.DialogOwner;
import norterex.ComponentFactory3;
import norterex.FormField;
import norterex.GridBuilder;
import norterex.MnemonicAssigner;
import norterex.PasswordFieldEditor;
import norterex.ValidationException;
import norterex.Validator2;

/**
 * Modal dialog asking for a password and whether to store it; the dialog is also the validator of
 * its password field.
 */
final class PasswordDialog extends ActionDialog implements Validator2 {
	private PasswordFieldEditor passwordField;
	private CheckBoxField storeCheckBox;
	/**
	 * Initial state of the store check box; PasswordDialogFactory passes true only for a non-empty
	 * remote.
	 */
	private final boolean storePassword;

	public PasswordDialog(String credentialUrl, boolean store, DialogOwner config) {
		// The super call must come first, so buildTitle runs before the null checks below.
		super(buildTitle(credentialUrl), "Provide the credentials for authenticating to the repository.", config);
		if (credentialUrl == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (config == null) {
			throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
		}
		storePassword = store;
		setTitle("Login");
		getFocusReturnComponent().setText("Login");
		setModalFlag();
	}

	@Override
	protected JComponent buildContent2(Container owner) {
		if (owner == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		JComponent panelParent = ComponentFactory3.addPanel(owner);
		passwordField = new PasswordFieldEditor("Password", panelParent);
		storeCheckBox = new CheckBoxField("Store password", panelParent);
		storeCheckBox.setSelected(storePassword);
		// Registering the dialog as validator makes checkInput run for the password field.
		getRegistrar().register(passwordField, this);
		MnemonicAssigner mnemonicAssigner = MnemonicAssigner.create();
		passwordField.apply(mnemonicAssigner);
		storeCheckBox.apply(mnemonicAssigner);
		mnemonicAssigner.assignMnemonics();
		GridBuilder gridBuilder = new GridBuilder(panelParent);
		gridBuilder.addFixedColumn();
		gridBuilder.addDefaultColumnSpacing();
		gridBuilder.addStretchColumn();
		gridBuilder.addRow();
		gridBuilder.addDefaultRowPadding();
		gridBuilder.addRow();
		// Columns are fixed (0), spacing (1) and stretch (2); rows are 0, padding (1) and 2. The
		// check box at (2, 2) sits below the field, in the stretch column.
		gridBuilder.placeNode(passwordField, 0, 0);
		gridBuilder.placeComponent(storeCheckBox.getFieldComponent(), 2, 2);
		if (panelParent == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return panelParent;
	}
	public void checkInput(FormField formField) throws ValidationException {
		if (formField == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		// Input is rejected only when getTextOrNull returns null.
		if (passwordField.getTextOrNull() == null) {
			throw new ValidationException("A password is required to login to the repository.");
		}
	}
	@Override
	protected void onOpened() {
		super.onOpened();
		passwordField.requestFocus();
	}
	@Override
	protected void dismiss() {
		// The dialog stays open while applyActions returns false.
		if (!applyActions()) {
			return;
		}
		super.dismiss();
	}
	public String getPassword() {
		return passwordField.getText2();
	}
	public boolean shouldStorePassword() {
		return storeCheckBox.isSelected();
	}
	private static String buildTitle(String credentialUrl) {
		StringBuilder buffer = new StringBuilder();
		buffer.append("Login" + " to '");
		 buffer.append(credentialUrl);
		 buffer.append("'");
		return buffer.toString();
	}

	public void validate(FormField formField) throws ValidationException {
		checkInput(formField);
	}
}
