/*
 * Action that lets the user pick a repository from a hosting account and passes its URL to a
 * listener. Its name is "Select from " followed by the given text, passed through
 * DialogStrings.withEllipsis. selectRepository opens a RepositoryListDialog built from the stored
 * provider, settings, task runner and owner. The listener is called only when that dialog is
 * confirmed and yields a non-null URL.
 */
package norterex;

public final class RepositorySelectionDialog extends Action3 {
	private final Credentials settings;
	private final UrlSelectionListener listener;
	private final Attributes credentials;
	private final DialogOwner context;
	private final RepositoryProvider provider;

	public RepositorySelectionDialog(final String text, final Credentials settings, final RepositoryProvider repoProvider,
									 final UrlSelectionListener listener, final Attributes credentials, final DialogOwner context) {
		if (text == null)
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		if (settings == null)
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		if (repoProvider == null)
			throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
		if (listener == null)
			throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
		if (credentials == null)
			throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
		if (context == null)
			throw new IllegalArgumentException("Argument 5 for @NotNull parameter must not be null");
		this.settings = settings;
		this.listener = listener;
		this.credentials = credentials;
		this.context = context;
		this.provider = repoProvider;

		// For text "GitHub", the name is derived from "Select from GitHub".
		setName(DialogStrings.withEllipsis(("Select from " + text)));
	}

	@Override
	public void selectRepository() {
		// A new list dialog is built on every call, so each selection starts a fresh load through
		// the task runner.
		final RepositoryListDialog dialog = new RepositoryListDialog(provider, settings, credentials, context);
		if (!dialog.isConfirmed())
			return;

		final String url = dialog.getSelectedUrl();
		if (url == null)
			return;

		listener.accept(url);
	}
}
