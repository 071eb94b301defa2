/*
 * Shows the account dialog with the given message on the event thread. Confirming sets result[0]
 * true so the loader fetches again; declining cancels the list dialog.
 */
package norterex;

class CredentialCheck implements Runnable {
	final String message;
	final boolean[] result;
	final RepositoryLoader owner;

	CredentialCheck(RepositoryLoader owner, String message, boolean[] result) {
		this.owner = owner;
		this.message = message;
		this.result = result;
	}

	public void run() {
		AccountConfigDialog dialog = new AccountConfigDialog(owner.provider.getName(), owner.provider.createAccountPanel(owner.context), owner.settings, message, owner.context);
		if (!dialog.isConfirmed()) {
			owner.view.cancel2();
			return;
		}

		result[0] = true;
	}
}
