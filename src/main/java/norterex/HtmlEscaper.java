/*
 * Writes into the caller's StringBuilder instead of returning a string, so several pieces can be
 * escaped into one buffer. A null text appends nothing.
 */
package norterex;

/**
 * Escapes text for HTML: &, <, >, " and ' become entities.
 */
final class HtmlEscaper {
	private HtmlEscaper() {
	}

	static void escape(String text, StringBuilder buffer) {
		if (text == null)
			return;
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
				case '&': buffer.append("&amp;"); break;
				case '<': buffer.append("&lt;"); break;
				case '>': buffer.append("&gt;"); break;
				case '"': buffer.append("&quot;"); break;
				case '\'': buffer.append("&#39;"); break;
				default: buffer.append(c);
			}
		}
	}
}
