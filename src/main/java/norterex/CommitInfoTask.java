/*
 * Support dialog whose title comes from the caller and whose description names the commit the
 * details panel shows.
 */
package norterex;

class CommitInfoTask extends SupportDialog {
	final String title;
	final DetailsPanel details;

	CommitInfoTask(DetailsPanel details, Attributes context, String title) {
		super(context);
		this.details = details;
		this.title = title;
	}

	@Override
	protected String getTitle() {
		return title;
	}

	@Override
	protected String getDescription() {
		// Returns null when no row is shown or its info is not loaded. Otherwise it builds "Commit
		// ", the SHA shortened by Settings2.shorten with 10, ": " and the short message, then
		// truncates at 76 with "...".
		if (details.commit == null)
			return null;
		CommitInfo2 commitInfo = details.commit.getCommitInfo();
		if (commitInfo == null)
			return null;

		StringBuilder sb = new StringBuilder();
		sb.append("Commit ");
		sb.append(Settings2.shorten(commitInfo.getCommitId().getSha(), 10));
		sb.append(": ");
		sb.append(commitInfo.getShortMessage());
		Settings2.truncate(sb, 76, "...");
		return sb.toString();
	}
}
