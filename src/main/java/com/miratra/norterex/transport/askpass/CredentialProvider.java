package com.miratra.norterex.transport.askpass;

import norterex.DialogOwner;
import norterex.CredentialStore;
import norterex.EdtRunner;
import norterex.PasswordConfig;
import norterex.PasswordStoreCancelledException;

/**
 * Answers user name and password requests for one remote. The credential store is checked first,
 * and dialogs are shown only when context is non-null; without a context every prompt answers
 * null.
 */
final class CredentialProvider implements CredentialSource {

	final String remote;
	private final CredentialStore credentialStore;
	private final PasswordConfig credentialCache;
	final DialogOwner context;
	private SshAskPassCredentials credential;

	public CredentialProvider(String remote, CredentialStore loginStore, DialogOwner dialogs) {
		if (remote == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (loginStore == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		this.remote = remote;
		credentialStore = loginStore;
		context = dialogs;
		credentialCache = new PasswordConfig(null, dialogs);
	}

	public String getUserName() {
		// An empty remote skips the store: a new credential built from the defaults is prompted
		// for and kept only in this provider.
		boolean remoteExists = !"".equals(remote);
		if (remoteExists) {
			SshAskPassCredentials stored = credentialStore.get(remote);
			// A stored user name is reused only if the credential has one and its prompt flag is
			// set; otherwise the dialog is shown and the result is written back to the store.
			if (stored == null || stored.getUsername() == null || !stored.getPromptEnabled()) {
				credential = stored != null ? stored : SshAskPassCredentials.createForRemote(remote, credentialStore.getDefaults());
				if (context != null) {
					// The dialog is created and opened through EdtRunner; null means open returned
					// false.
					UserNameDialog callback = (UserNameDialog) EdtRunner.runAndWait(new UserNameDialogFactory(this));
					if (callback == null) {
						return null;
					} else {
						String str = callback.getUserName();
						credential.setUsername(str);
						credentialStore.store(credential);
						return str;
					}
				} else {
					return null;
				}
			} else {
				return stored.getUsername();
			}
		} else {
			credential = SshAskPassCredentials.createForRemote(remote, credentialStore.getDefaults());
			if (context != null) {
				UserNameDialog callback = (UserNameDialog) EdtRunner.runAndWait(new UserNameDialogFactory(this));
				if (callback == null) {
					return null;
				} else {
					String str = callback.getUserName();
					credential.setUsername(str);
					return str;
				}
			} else {
				return null;
			}
		}
	}

	public String getPassword() {
		boolean remoteExists = !"".equals(remote);
		if (remoteExists) {
			credential = credentialStore.get(remote);
			// A prompt is needed when nothing is stored, no password is held, or the prompt flag
			// is false.
			if (credential == null || !credential.hasPassword() || !credential.getPromptEnabled()) {
				if (credential == null) {
					credential = SshAskPassCredentials.createForRemote(remote, credentialStore.getDefaults());
				}
				if (context != null) {
					PasswordDialog dialog = (PasswordDialog) EdtRunner.runAndWait(new PasswordDialogFactory(this, remoteExists));
					if (dialog == null) {
						return null;
					}
					String password = dialog.getPassword();
					boolean storePassword = dialog.shouldStorePassword();
					try {
						// A PasswordStoreCancelledException returns null before the credential is
						// written to the store.
						credential.storePassword(password, storePassword, credentialCache);
					} catch (PasswordStoreCancelledException e) {
						return null;
					}
					credentialStore.store(credential);
					return password;
				} else {
					return null;
				}
			} else {
				try {
					// Cancelling access to the password store also gives null.
					return credential.getPassword(credentialCache);
				} catch (PasswordStoreCancelledException e) {
					return null;
				}
			}
		} else {
			credential = SshAskPassCredentials.createForRemote(remote, credentialStore.getDefaults());
			if (context != null) {
				PasswordDialog ui = (PasswordDialog) EdtRunner.runAndWait(new PasswordDialogFactory(this, remoteExists));
				if (ui == null) {
					return null;
				} else {
					String password = ui.getPassword();
					boolean shouldStorePassword = ui.shouldStorePassword();
					try {
						credential.storePassword(password, shouldStorePassword, credentialCache);
					} catch (PasswordStoreCancelledException e) {
						return null;
					}
					return password;
				}
			} else {
				return null;
			}
		}
	}

	/**
	 * Affects the credential from the latest request; before any request it does nothing.
	 */
	public void setStorePassword(boolean storePassword) {
		if (credential != null) {
			credential.setPromptEnabled(storePassword);
		}
	}

}
