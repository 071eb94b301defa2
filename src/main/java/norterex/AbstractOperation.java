package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * An operation on an SVN-tracking repository: set it up through its setters, then run it.
 * Defaults are set when the operation is created and again after each run.
 */
public abstract class AbstractOperation {

	@NotNull
	protected final SvnGitRepository repository;

	protected AbstractOperation(@NotNull SvnGitRepository repository) {
		if (repository == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		this.repository = repository;
		initDefaults();
	}

	@NotNull
	public SvnGitRepository getRepository() {
		return repository;
	}

	/**
	 * Checks the settings, runs the operation and resets the settings to their defaults.
	 * Failures of the operation leave as CommitException.
	 */
	public void run(@NotNull ProgressMonitor monitor) throws CommitException {
		if (monitor == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		try {
			validate();
			execute(monitor);
		} finally {
			initDefaults();
		}
	}

	/** Fails when the settings don't allow the operation to run. */
	protected void validate() {
	}

	/** Sets the settings to their defaults. */
	protected void initDefaults() {
	}

	protected abstract void execute(@NotNull ProgressMonitor monitor);
}
