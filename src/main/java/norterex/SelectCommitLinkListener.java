package norterex;

class SelectCommitLinkListener extends LinkHandler {
	final DetailsPanel details;

	SelectCommitLinkListener(DetailsPanel details) {
		this.details = details;
	}

	@Override
	protected void handleLink(String url) {
		if (url.startsWith("norterex://selectCommit?")) {
			String sha = url.substring("norterex://selectCommit?".length());
			details.selectCommit(sha);
		}
	}
}
