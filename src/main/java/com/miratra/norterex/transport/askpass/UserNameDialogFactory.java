package com.miratra.norterex.transport.askpass;

import norterex.BaseDialog;
import norterex.Supplier;

class UserNameDialogFactory implements Supplier {

	final CredentialProvider owner;

	UserNameDialogFactory(CredentialProvider provider) {
		owner = provider;
	}

	/**
	 * Returns null when open returns false.
	 */
	public UserNameDialog get() {
		UserNameDialog iCallback = new UserNameDialog(owner.remote, owner.context);
		if (iCallback.show() != BaseDialog.RESULT_CONFIRMED) {
			return null;
		}
		return iCallback;
	}

}
