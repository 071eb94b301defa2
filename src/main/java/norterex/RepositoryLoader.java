/*
 * Background task that fetches the repository list for one account and reports to the list dialog
 * on the event thread. Settings that are not yet authenticated first prompt for credentials. After
 * each failure, the error text is shown in the account dialog and the fetch repeats for as long as
 * the user confirms. Results go through ReposLoadedNotifier, while declining a prompt or
 * cancelling the password store closes the list dialog.
 */
package norterex;

import java.io.IOException;
import java.util.List;

final class RepositoryLoader implements Runnable {
	private static final Logger2 LOG = LoggerFactory.getLogger("norterex.clone.hostingprovider");

	public RepositoryLoader(final Credentials settings, final RepositoryListDialog list,
						final DialogOwner owner, RepositoryProvider provider) {
		this.settings = settings;
		view = list;
		context = owner;
		this.provider = provider;
	}

	public void run() {
		// With no credentials yet, the account dialog opens with its default prompt (a null
		// error). If the user declines, CredentialCheck has already cancelled the dialog, so the
		// task just ends.
		if (!settings.isAuthenticated() && !askRetry(null))
			return;

		String error;
		do {
			try {
				final List repositories = provider.fetchRepositories(settings, new PasswordConfig(null, context));
				EdtRunner.runLater(new ReposLoadedNotifier(this, repositories));
				return;
			} catch (final IllegalArgumentException ex) {
				LOG.error(ex);
				error = "HTTP authentication problem. Probably the username/password combination is too long?";
			} catch (final IOException ex) {
				LOG.error(ex);
				error = ex.getMessage();
			} catch (final ApiException ex) {
				LOG.error(ex.getMessage());
				error = ex.getMessage();
			} catch (final PasswordStoreCancelledException ex) {
				EdtRunner.runLater(new AuthFailedNotifier(this));
				return;
			}
		} while (askRetry(error));
	}

	/** @return true for a new request */
	private boolean askRetry(final String error) {
		// A one-element array lets the event-thread runnable return its answer, and runAndWait
		// blocks this thread until the user has answered.
		final boolean[] result = new boolean[1];

		/* ask the user for new credentials */
		EdtRunner.runAndWait(new CredentialCheck(this, error, result));

		return result[0];
	}

	final Credentials settings;
	final RepositoryListDialog view;
	final DialogOwner context;
	final RepositoryProvider provider;
}
