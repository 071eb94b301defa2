package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Completes the repository after a clone that fetched only the latest revision: fetches the whole
 * history of every remote and puts the current branch, with its local commits, on top of it.
 */
public class SvnCommitTask extends AbstractOperation {

	public SvnCommitTask(@NotNull SvnGitRepository repository) {
		super(repository);
	}

	@Override
	protected void execute(@NotNull ProgressMonitor monitor) {
		for (Object definition : repository.getRemoteConfig().getRemotes()) {
			SvnUpdate.fetchRemote(repository, repository.openRemote((RemoteDefinition) definition), -1, null, repository.getConfigOptions(), monitor);
		}
		if (!repository.isBare()) {
			SvnUpdate.rebaseCurrentBranch(repository);
		}
	}
}
