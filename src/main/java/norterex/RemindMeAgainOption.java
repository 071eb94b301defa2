/*
 * Adds a "Don't remind me again" choice to the unpushed-commits close warning. Accepting it turns
 * that warning setting off, so ProjectFrame.confirmClose stops asking.
 */
package norterex;

class RemindMeAgainOption implements DialogCompletionListener {
	final GlobalProjectSettings model;
	final ProjectFrame frame;

	RemindMeAgainOption(ProjectFrame frame, GlobalProjectSettings model) {
		this.frame = frame;
		this.model = model;
	}

	public String getTitle() {
		String result = "Don't remind me again";
		if (result == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		} else {
			return result;
		}
	}

	public void onAccepted() {
		this.model.setShowWarningUpushedChanges(false);
	}
}
