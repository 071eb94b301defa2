/*
 * Dialog that asks the user for one hosting account's credentials through a CredentialsForm. When
 * the content is built, the form is filled from the given Credentials, and its edits are written
 * back when the dialog is dismissed. The message line shows the given error text or, when that is
 * null, a prompt naming the provider. Saving goes through a PasswordConfig created from the dialog
 * owner, and a cancelled password-store step keeps the dialog open.
 */
package norterex;

import java.awt.Container;

import javax.swing.JComponent;

final class AccountConfigDialog extends ActionDialog {
	private final CredentialsForm editor;
	private final Credentials settings;
	private final PasswordConfig form;

	public AccountConfigDialog(final String hostingProviderName,
							   final CredentialsForm credentialsForm, final Credentials settings,
							   final String errorMessage, final DialogOwner owner) {
		super(("Configure " + hostingProviderName + " account"),
				(errorMessage != null ? errorMessage : "Please specify your credentials to connect to " + hostingProviderName + "."), owner);
		if (hostingProviderName == null)
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		if (credentialsForm == null)
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		if (settings == null)
			throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
		if (owner == null)
			throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");

		setTitle(hostingProviderName);

		this.editor = credentialsForm;
		this.settings = settings;
		this.form = new PasswordConfig(null, owner);
	}

	@Override
	protected JComponent buildContent2(final Container container) {
		if (container == null)
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		// The order matters here: validators are registered and the stored settings are loaded
		// before mnemonics are assigned over the form's registered components.
		final JComponent component = this.editor.createComponent(container);
		this.editor.registerValidators(getRegistrar());
		this.editor.loadFrom(this.settings);

        final MnemonicAssigner checker = MnemonicAssigner.create();
        this.editor.registerComponents(checker);
        checker.assignMnemonics();

		if (component == null)
			throw new IllegalStateException("@NotNull method must not return null");
		return component;
	}

	@Override
	protected void dismiss() {
		// If saving is cancelled at the password store, the method returns early, so super.dismiss
		// never runs and the user stays in the dialog.
		try {
			this.editor.saveTo(this.settings, this.form);
		} catch (final PasswordStoreCancelledException ex) {
			return;
		}
		super.dismiss();
	}
}
