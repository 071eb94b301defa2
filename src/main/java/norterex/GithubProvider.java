/*
 * GitHub implementation of the ContextProvider interface. It holds the account value store and the
 * GitHub settings taken from preferences, plus a search client that uses the update-check proxy
 * settings. A GitHubProvider built from that client and those settings serves as the repository
 * source for the selection dialog. Accounts are always looked up through GitHubAccountFactory from
 * a CredentialsCreator and then either handed to the dialog or used to run a search. Both editor
 * factory methods return a new GitHubLoginPanel over the same GitHub settings.
 */
package norterex;

import java.io.IOException;

public final class GithubProvider implements ContextProvider {
	final ValueStore settings;
	private final GithubSettings keyStore;
	private final GitHubAccountFactory settingsStore;
	private final GitHubProvider repositoryFactory;
	private final GithubRepositorySearch searchService;
	/**
	 * The server and query path can be overridden with the norterex.github.server and
	 * norterex.github.query-path system properties, which are read once when the class loads.
	 */
	public static final String GITHUB_SERVER = System.getProperty("norterex.github.server", "github.com");
	/**
	 * Server and path are joined with "/". searchRepositories then appends "/" and the encoded
	 * user name.
	 */
	public static final String QUERY_URL = GITHUB_SERVER + "/" + FilePath.of(System.getProperty("norterex.github.query-path", "api/v2/xml/repos/show")).getValue();

	public GithubProvider(final ValueStore keyStore, final Preferences2 preferences) {
		if (keyStore == null)
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		if (preferences == null)
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		// The order matters here: searchService and keyStore must be assigned before
		// repositoryFactory is built from them, otherwise it would receive nulls.
		this.settings = keyStore;
		this.settingsStore = new GitHubAccountFactory(keyStore);
		this.searchService = new GithubRepositorySearch(preferences.getUpdateCheckSettings().getProxySettings());
		this.keyStore = preferences.getGithubSettings();
		this.repositoryFactory = new GitHubProvider(this.searchService, this.keyStore);
	}

	public String getId() {
		final String id = "github";
		if (id == null)
			throw new IllegalStateException("@NotNull method must not return null");
		return id;
	}

	public String getDisplayName() {
		final String name = "GitHub";
		if (name == null)
			throw new IllegalStateException("@NotNull method must not return null");
		return name;
	}

	/**
	 * Registers the account type under the key "GithubSettings", with a factory that gets this
	 * provider.
	 */
	public SettingsDescriptor getSettings() {
		final SettingsRegistry registry = new SettingsRegistry();
		registry.register("GithubSettings", GitHubAccount.class, new GitHubAccountSettingsFactory(this));
		if (registry == null)
			throw new IllegalStateException("@NotNull method must not return null");
		return registry;
	}

	/**
	 * Returns an action that opens the repository list for the account found via
	 * credentialsCreator. Loading runs through processor, and the chosen URL goes to listener.
	 */
	public Action3 createRepositoryDialog(final UrlSelectionListener listener,
										  final CredentialsCreator credentialsCreator,
										  final Attributes processor,
										  final DialogOwner dialogOwner) {
		if (listener == null)
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		if (credentialsCreator == null)
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		if (processor == null)
			throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
		if (dialogOwner == null)
			throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");

		final RepositorySelectionDialog dialog = new RepositorySelectionDialog("GitHub", this.settingsStore.getAccount(credentialsCreator), this.repositoryFactory, listener, processor, dialogOwner);
		if (dialog == null)
			throw new IllegalStateException("@NotNull method must not return null");
		return dialog;
	}

	public CredentialsForm createAccountEditor(final DialogOwner dialogOwner) {
		if (dialogOwner == null)
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		final GitHubLoginPanel gitHubLoginPanel = new GitHubLoginPanel(dialogOwner, this.keyStore);
		if (gitHubLoginPanel == null)
			throw new IllegalStateException("@NotNull method must not return null");
		return gitHubLoginPanel;
	}

	public CredentialsView createTaskFactory(final DialogOwner dialogOwner) {
		if (dialogOwner == null)
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		final GitHubLoginPanel gitHubLoginPanel = new GitHubLoginPanel(dialogOwner, this.keyStore);
		if (gitHubLoginPanel == null)
			throw new IllegalStateException("@NotNull method must not return null");
		return gitHubLoginPanel;
	}

	/**
	 * Runs a repository search with the account's user name and the token obtained through the
	 * load context, then discards the result, so the outcome is success or an exception. An
	 * ApiException is rewrapped as IOException.
	 */
	public void saveRepository(final LoadContext context, final CredentialsCreator credentialsCreator) throws IOException, PasswordStoreCancelledException {
		if (context == null)
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		if (credentialsCreator == null)
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		final GitHubAccount settings = this.settingsStore.getAccount(credentialsCreator);
		try {
			this.searchService.searchRepositories(settings.getUserName(), settings.getTokenValue(context));
		} catch (final ApiException ex) {
			throw new IOException(ex);
		}
	}

	/**
	 * Returns the same account lookup used by the dialog and saveRepository, typed as Credentials.
	 */
	public Credentials findRepository(final CredentialsCreator credentialsCreator) {
		if (credentialsCreator == null)
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		final GitHubAccount gitHubAccount = this.settingsStore.getAccount(credentialsCreator);
		if (gitHubAccount == null)
			throw new IllegalStateException("@NotNull method must not return null");
		return gitHubAccount;
	}
}
