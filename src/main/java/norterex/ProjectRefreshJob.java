/*
 * Progress job for a ProjectFrame that resets the progress in the frame's status panel once the
 * base run has finished.
 */
package norterex;

class ProjectRefreshJob extends ProgressDialog {
	final ProjectFrame frame;

	ProjectRefreshJob(ProjectFrame frame, ProgressReporter reporter) {
		super(reporter);
		this.frame = frame;
	}

	@Override
	public void run() {
		super.run();
		this.frame.statusPanel.resetProgress();
	}
}
