/*
 * Presents a ProgressReporter as CommitOptions; setMessage and setProgress pass their arguments to
 * the reporter unchanged.
 */
package norterex;

public final class ProgressAdapter implements CommitOptions {

	private final ProgressReporter reporter;

	public ProgressAdapter(ProgressReporter reporter) {
		this.reporter = reporter;
	}

	public void setMessage(String message) {
		reporter.setMessage(message);
	}

	public void setProgress(double progress) {
		reporter.setProgress(progress);
	}
}
