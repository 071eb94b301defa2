package norterex;

import java.io.IOException;

import org.eclipse.jgit.lib.Constants;
import org.eclipse.jgit.lib.Ref;
import org.jetbrains.annotations.NotNull;

/**
 * Resets a local branch to the SVN branch it tracks, dropping its commits SVN does not have; the
 * working tree follows when the branch is the current one.
 */
public class ResetTask extends AbstractOperation {

	@NotNull
	private final CommitRecord ref;

	public ResetTask(@NotNull SvnGitRepository repository, @NotNull CommitRecord ref) {
		super(repository);
		this.ref = ref;
	}

	@Override
	protected void execute(@NotNull ProgressMonitor monitor) {
		final CommitRecord upstream = repository.findEntry(ref);
		if (upstream == null || upstream.equals(ref)) {
			throw new SvnRuntimeException(ref.getShortName() + " does not track an SVN branch");
		}
		final CommitId2 commit = repository.findCommitId(upstream);
		if (commit == null) {
			throw new SvnRuntimeException(upstream.getShortName() + " has not been fetched");
		}
		final Ref head;
		try {
			head = repository.getRepository().getRef(Constants.HEAD);
		} catch (IOException e) {
			throw new SvnRuntimeException("Can't read HEAD: " + e.getMessage());
		}
		if (head != null && head.isSymbolic() && head.getTarget().getName().equals(ref.getName()) && !repository.isBare()) {
			SvnCheckoutTaskSimple.moveTo(repository, ref, commit, true);
		} else {
			CommitWriter.storeWithTree(repository, ref, commit, false);
		}
	}
}
