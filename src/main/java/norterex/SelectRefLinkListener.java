package norterex;

class SelectRefLinkListener extends LinkHandler {
	final DetailsPanel details;

	SelectRefLinkListener(DetailsPanel details) {
		this.details = details;
	}

	@Override
	protected void handleLink(String url) {
		if (url.startsWith("norterex://selectRef?")) {
			// Everything after the prefix, including any further query text, is passed on
			// unparsed.
			String sha = url.substring("norterex://selectRef?".length());
			details.selectRef(sha);
		}
	}
}
