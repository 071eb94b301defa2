package norterex;

import java.io.IOException;

import org.eclipse.jgit.lib.ConfigConstants;
import org.eclipse.jgit.lib.Constants;
import org.eclipse.jgit.lib.RefRename;
import org.eclipse.jgit.lib.RefUpdate;
import org.eclipse.jgit.lib.Repository;
import org.eclipse.jgit.lib.StoredConfig;
import org.jetbrains.annotations.NotNull;

/**
 * Renames a ref with JGit, keeping its reflog. A renamed local branch takes its branch.* settings
 * (upstream, rebase) along, as git branch -m does.
 */
public final class RefRenamer {

	@NotNull
	private final GitRepository repository;

	/**
	 * The SVN context is not needed for the rename itself: the refs live in the Git repository.
	 */
	public RefRenamer(@NotNull GitRepository repository, @NotNull RefContext context) {
		this.repository = repository;
	}

	/**
	 * Both names are full ref names, e.g. "refs/heads/topic".
	 */
	public void rename(@NotNull String from, @NotNull String to) throws CommitException {
		final Repository repo = repository.getRepository();
		try {
			if (repo.getRef(to) != null) {
				throw new CommitException("The ref '" + Repository.shortenRefName(to) + "' exists already.");
			}
			final RefRename rename = repo.renameRef(from, to);
			final RefUpdate.Result result = rename.rename();
			if (result != RefUpdate.Result.RENAMED) {
				throw new CommitException("Could not rename '" + Repository.shortenRefName(from) + "' to '" + Repository.shortenRefName(to) + "' (" + result + ").");
			}
			if (from.startsWith(Constants.R_HEADS) && to.startsWith(Constants.R_HEADS)) {
				moveBranchConfig(repo.getConfig(), from.substring(Constants.R_HEADS.length()), to.substring(Constants.R_HEADS.length()));
			}
		}
		catch (IOException e) {
			throw new CommitException(e);
		}
	}

	private static void moveBranchConfig(StoredConfig config, String from, String to) throws IOException {
		boolean changed = false;
		for (String name : config.getNames(ConfigConstants.CONFIG_BRANCH_SECTION, from)) {
			final String[] values = config.getStringList(ConfigConstants.CONFIG_BRANCH_SECTION, from, name);
			config.setStringList(ConfigConstants.CONFIG_BRANCH_SECTION, to, name, java.util.Arrays.asList(values));
			changed = true;
		}
		if (changed) {
			config.unsetSection(ConfigConstants.CONFIG_BRANCH_SECTION, from);
			config.save();
		}
	}
}
