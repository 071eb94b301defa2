package norterex;

class MailtoLinkListener extends LinkHandler {
	final DetailsPanel details;

	MailtoLinkListener(DetailsPanel details) {
		this.details = details;
	}

	@Override
	protected void handleLink(String url) {
		// Other URLs are left unhandled here.
		if (url.startsWith("norterex://mailto?")) {
			String email = url.substring("norterex://mailto?".length());
			details.startTask(email);
		}
	}
}
