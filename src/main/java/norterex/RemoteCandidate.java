package norterex;

import org.jetbrains.annotations.Nullable;

/**
 * The remote a repository would push to, with the configuration value the remote was chosen for
 * (for an SVN remote, the repository state it was fetched with).
 */
public final class RemoteCandidate {

	@Nullable
	private final Remote urlEntry;
	@Nullable
	private final Object repoConfig;

	public RemoteCandidate(@Nullable Remote urlEntry, @Nullable Object repoConfig) {
		this.urlEntry = urlEntry;
		this.repoConfig = repoConfig;
	}

	@Nullable
	public Remote getUrlEntry() {
		return urlEntry;
	}

	@Nullable
	public Object getRepoConfig() {
		return repoConfig;
	}
}
