package norterex;

class GithubSettingsFactory implements SettingsFactory {
	final GithubProvider owner;

	GithubSettingsFactory(GithubProvider owner) {
		this.owner = owner;
	}

	/**
	 * Every call returns a new account bound to the provider's ValueStore.
	 */
	public Settings3 create() {
		return new GitHubAccount(owner.settings);
	}
}
