package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Shows the progress of a window's background jobs on the given reporter, such as the window's
 * status bar. run is called when a job has run; it ends the progress display like finish.
 */
public class ProgressDialog implements ProgressReporter, Runnable {
	private final ProgressReporter reporter;

	public ProgressDialog(@NotNull ProgressReporter reporter) {
		this.reporter = reporter;
	}

	public void setStatusText(String text) {
		this.reporter.setStatusText(text);
	}

	public void setProgress(double fraction) {
		this.reporter.setProgress(fraction);
	}

	public void setTooltip(String tooltip) {
		this.reporter.setTooltip(tooltip);
	}

	/**
	 * Clears the text and the progress.
	 */
	public void finish() {
		this.reporter.setStatusText("");
		this.reporter.setProgress(0.0);
	}

	public void run() {
		finish();
	}
}
