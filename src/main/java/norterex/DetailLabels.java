package norterex;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

/**
 * Labels for the details of dialogs.
 */
final class DetailLabels {
	private DetailLabels() {
	}

	/**
	 * An HTML label wrapped at maxWidth pixels, added to parent; its links open in the browser.
	 */
	@NotNull
	static JComponent createHtmlLabel(@NotNull String html, int maxWidth, @NotNull JComponent parent) {
		return HtmlLabels.create(html, maxWidth, parent);
	}
}
