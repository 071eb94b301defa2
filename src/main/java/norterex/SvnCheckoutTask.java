package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Checks an SVN branch of the repository's remote out at a revision into the default local
 * branch, which HEAD then names. The revision -1 checks out the branch's latest fetched commit.
 */
public class SvnCheckoutTask extends AbstractOperation {
	private final SvnOptions options;
	private EntryContent branch;
	private long revision;
	private boolean force;

	public SvnCheckoutTask(@NotNull SvnGitRepository repository, SvnOptions options) {
		super(repository);
		this.options = options;
	}

	@Override
	protected void initDefaults() {
		branch = null;
		revision = -1;
		force = false;
	}

	/** Local changes of the working tree are overwritten. */
	public void setForce(boolean force) {
		this.force = force;
	}

	public void setTarget(@NotNull EntryContent branch, long revision) {
		this.branch = branch;
		this.revision = revision;
	}

	@Override
	protected void validate() {
		Preconditions.checkNotNull(branch);
	}

	@Override
	protected void execute(@NotNull ProgressMonitor monitor) {
		SvnCheckoutTaskSimple.checkoutFiles(repository, EntryInfo.DEFAULT, revision, CommitRecord.DEFAULT, branch, force, options);
	}
}
