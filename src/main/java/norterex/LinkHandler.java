package norterex;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * Hands the URL of an activated hyperlink to the subclass.
 */
abstract class LinkHandler implements HyperlinkListener {

	protected abstract void handleLink(String url);

	public void hyperlinkUpdate(HyperlinkEvent event) {
		if (event.getEventType() != HyperlinkEvent.EventType.ACTIVATED) {
			return;
		}
		// Custom schemes like norterex:// have no URL handler, so the description holds the text.
		final String url = event.getURL() != null ? event.getURL().toString() : event.getDescription();
		if (url != null) {
			handleLink(url);
		}
	}
}
