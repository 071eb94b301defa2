package com.miratra.norterex.transport.askpass;

import java.awt.Container;

import javax.swing.JComponent;

import norterex.ActionDialog;
import norterex.DialogOwner;
import norterex.ComponentFactory3;
import norterex.FormField;
import norterex.GridBuilder;
import norterex.MnemonicAssigner;
import norterex.TextFieldEditor;
import norterex.ValidationException;
import norterex.Validator2;

/**
 * Modal dialog asking for a user name; the dialog is also the validator of its only field.
 */
final class UserNameDialog extends ActionDialog implements Validator2 {
	private TextFieldEditor userNameField;

	public UserNameDialog(String credentialUrl, DialogOwner config) {
		// The super call must come first, so buildTitle runs before the null checks below.
		super(buildTitle(credentialUrl), "Provide the user name for authenticating to the repository.", config);
		if (credentialUrl == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (config == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		setTitle("Login");
		getFocusReturnComponent().setText("Login");
		setModalFlag();
	}

	@Override
	protected JComponent buildContent2(Container parent) {
		if (parent == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		JComponent panel = ComponentFactory3.addPanel(parent);
		userNameField = new TextFieldEditor("User name", panel);
		GridBuilder.layoutNodeWithStretch(userNameField);
		// Registering the dialog as validator makes checkInput run for the user name field.
		getRegistrar().register(userNameField, this);
		MnemonicAssigner mnemonicAssigner = MnemonicAssigner.create();
		userNameField.apply(mnemonicAssigner);
		mnemonicAssigner.assignMnemonics();
		if (panel == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return panel;
	}
	public void checkInput(FormField formField) throws ValidationException {
		if (formField == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		// Input is rejected only when getTextOrNull returns null.
		if (userNameField.getTextOrNull() == null) {
			throw new ValidationException("A user name is required to login to the repository.");
		}
	}
	@Override
	protected void onOpened() {
		super.onOpened();
		userNameField.requestFocus();
	}
	@Override
	protected void dismiss() {
		// The dialog stays open while applyActions returns false.
		if (!applyActions()) {
			return;
		}
		super.dismiss();
	}

	public String getUserName() {
		return userNameField.getText2();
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
