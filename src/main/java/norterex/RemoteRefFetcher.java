package norterex;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Lists the refs a remote offers, with git ls-remote run in the repository.
 */
public final class RemoteRefFetcher extends GitCommandBase {

	public RemoteRefFetcher(@NotNull GitRunner runner, @NotNull File directory) {
		super(runner, directory);
	}

	/**
	 * The remote's branches and tags as they are named on the remote (refs/heads/..., refs/tags/...).
	 */
	@NotNull
	public List fetch(@NotNull RemoteConfig remote, @NotNull CommandOutput output, @NotNull Cancellable cancel) throws DetailedException {
		if (cancel.isCancelled()) {
			throw new DetailedException("Operation cancelled.");
		}
		final String text = read("ls-remote", null, output, "--heads", "--tags", remote.getRemoteName());
		final List result = new ArrayList();
		final String[] lines = text.split("\n");
		for (int i = 0; i < lines.length; i++) {
			final String line = lines[i].trim();
			final int tab = line.indexOf('\t');
			if (tab <= 0) {
				continue;
			}
			final String name = line.substring(tab + 1).trim();
			// Peeled tag entries repeat the tag with the commit it points at.
			if (name.endsWith("^{}")) {
				continue;
			}
			result.add(new RemoteRef(RefName2.of(name), new CommitId2(line.substring(0, tab))));
		}
		return result;
	}

	/**
	 * One ref as the remote reports it.
	 */
	static final class RemoteRef implements Ref2 {
		private final RefName2 name;
		private final CommitId2 commit;

		RemoteRef(@NotNull RefName2 name, @NotNull CommitId2 commit) {
			this.name = name;
			this.commit = commit;
		}

		@NotNull
		public RefName2 getRefName() {
			return name;
		}

		@NotNull
		public RefName2 getRef() {
			return name;
		}

		@NotNull
		public CommitId2 getCommitId() {
			return commit;
		}

		@NotNull
		public CommitId2 getCommitRef() {
			return getCommitId();
		}

		public String toString() {
			return name + " " + commit;
		}
	}
}
