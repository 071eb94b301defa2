package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Passes the progress of a Git operation on to a job's progress reporter.
 */
public final class ProgressReporterAdapter implements CommitOptions {

	@NotNull
	private final ProgressReporter reporter;

	public ProgressReporterAdapter(@NotNull ProgressReporter reporter) {
		this.reporter = reporter;
	}

	public void setMessage(String message) {
		reporter.setStatusText(message);
	}

	public void setProgress(double fraction) {
		reporter.setProgress(fraction);
	}
}
