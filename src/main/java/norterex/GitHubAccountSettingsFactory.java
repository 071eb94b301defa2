package norterex;

class GitHubAccountSettingsFactory implements SettingsFactory {
	final GithubProvider owner;

	GitHubAccountSettingsFactory(GithubProvider owner) {
		this.owner = owner;
	}

	/**
	 * Every call returns a new account bound to the provider's ValueStore.
	 */
	public Settings3 create() {
		return new GitHubAccount(owner.settings);
	}
}
