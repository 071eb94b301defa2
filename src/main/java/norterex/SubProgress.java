package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Reports the progress of one part of a job into the range [from, to] of the parent's progress.
 */
public final class SubProgress implements ProgressReporter {

	@NotNull
	private final ProgressReporter parent;
	private final double from;
	private final double to;

	private SubProgress(@NotNull ProgressReporter parent, double from, double to) {
		this.parent = parent;
		this.from = from;
		this.to = to;
	}

	@NotNull
	public static ProgressReporter create(@NotNull ProgressReporter parent, double from, double to) {
		return new SubProgress(parent, from, to);
	}

	public void setStatusText(String text) {
		parent.setStatusText(text);
	}

	/**
	 * A fraction of 0.5 in the range 0.2 to 0.6 shows as 0.4 in the parent.
	 */
	public void setProgress(double fraction) {
		final double clamped = Math.max(0.0, Math.min(1.0, fraction));
		parent.setProgress(from + (to - from) * clamped);
	}
}
