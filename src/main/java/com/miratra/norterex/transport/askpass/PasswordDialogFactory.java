package com.miratra.norterex.transport.askpass;

import norterex.BaseDialog;
import norterex.Supplier;

class PasswordDialogFactory implements Supplier {

	/**
	 * Becomes the initial store check box state; the provider passes true only for a non-empty
	 * remote.
	 */
	final boolean localTimestamp;
	final CredentialProvider owner;

	PasswordDialogFactory(CredentialProvider provider, boolean store) {
		owner = provider;
		localTimestamp = store;
	}

	public PasswordDialog get() {
		PasswordDialog instance = new PasswordDialog(owner.remote, localTimestamp, owner.context);
		if (instance.show() != BaseDialog.RESULT_CONFIRMED) {
			return null;
		}
		return instance;
	}

}
