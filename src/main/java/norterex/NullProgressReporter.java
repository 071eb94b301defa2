package norterex;

/**
 * A progress reporter that shows nothing, for commands run without a progress display.
 */
public final class NullProgressReporter implements ProgressReporter {

	public static final NullProgressReporter INSTANCE = new NullProgressReporter();

	private NullProgressReporter() {
	}

	public void setStatusText(String text) {
	}

	public void setProgress(double fraction) {
	}
}
