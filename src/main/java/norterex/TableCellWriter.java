package norterex;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.UIManager;

/**
 * Collects the text of a cell in styled pieces and puts it into a label as HTML.
 */
public final class TableCellWriter {

	/** How a piece of text looks. */
	public static final class Style {
		public static final Style PLAIN = new Style(null);
		/** Grey text for secondary information. */
		public static final Style SECONDARY = new Style("Label.disabledForeground");

		private final String colorKey;

		private Style(String colorKey) {
			this.colorKey = colorKey;
		}

		Color getColor() {
			return colorKey != null ? UIManager.getColor(colorKey) : null;
		}
	}

	private final StringBuilder html = new StringBuilder();
	private final StringBuilder plain = new StringBuilder();
	private Style style = Style.PLAIN;
	private int format = Font.PLAIN;

	/** The style of the text written from now on. */
	public void setStyle(Style style) {
		this.style = style != null ? style : Style.PLAIN;
	}

	/** The font style (Font.PLAIN, BOLD, ITALIC) of the text written from now on. */
	public void setFormat(int format) {
		this.format = format;
	}

	/** Appends the text; null appends nothing. */
	public void write(String text) {
		if (text == null || text.length() == 0) {
			return;
		}
		plain.append(text);
		String escaped = escape(text);
		if ((format & Font.BOLD) != 0) {
			escaped = "<b>" + escaped + "</b>";
		}
		if ((format & Font.ITALIC) != 0) {
			escaped = "<i>" + escaped + "</i>";
		}
		final Color color = style.getColor();
		if (color != null) {
			escaped = "<font color=\"#" + String.format("%06x", color.getRGB() & 0xFFFFFF) + "\">" + escaped + "</font>";
		}
		html.append(escaped);
	}

	public void append(String text) {
		write(text);
	}

	/** Appends the characters from start (inclusive) to end (exclusive). */
	public void write(String text, int start, int end) {
		if (text != null) {
			write(text.substring(Math.max(0, start), Math.min(text.length(), end)));
		}
	}

	/** Appends a gap as wide as that many spaces. */
	public void writeGap(int width) {
		for (int i = 0; i < width; i++) {
			html.append("&nbsp;");
			plain.append(' ');
		}
	}

	/** The text without styles. */
	public String getText() {
		return plain.toString();
	}

	/** Shows the text in the label, as HTML when it has styled pieces. */
	public void applyTo(JLabel label) {
		final String text = html.toString();
		if (text.equals(escape(plain.toString()))) {
			label.setText(plain.toString());
		} else {
			label.setText("<html><nobr>" + text + "</nobr></html>");
		}
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
