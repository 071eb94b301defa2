/*
 * Runnable that cancels the owning loader's repository list dialog.
 */
package norterex;

class AuthFailedNotifier implements Runnable {
	final RepositoryLoader owner;

	AuthFailedNotifier(RepositoryLoader owner) {
		this.owner = owner;
	}

	public void run() {
		owner.view.cancel2();
	}
}
