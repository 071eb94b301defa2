/*
 * Builds a read-only, word-wrapped, monospaced view of the bundled licence agreement inside a
 * scroll pane. The text is read again on each call. A missing or unreadable resource yields an
 * explanatory message instead of an error.
 */
package norterex;

import java.awt.Font;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.jetbrains.annotations.NotNull;

/**
 * The About dialog's page with the licence agreement, read from the resource
 * /license-agreement.txt.
 */
public final class LicenseAgreementPanel {

	private static final String RESOURCE = "/license-agreement.txt";

	private LicenseAgreementPanel() {
	}

	/** The agreement's text, read-only and scrollable, for the parent's tabs. */
	@NotNull
	public static JComponent create(@NotNull JComponent parent) {
		final JTextArea text = new JTextArea(readText());
		text.setEditable(false);
		text.setLineWrap(true);
		text.setWrapStyleWord(true);
		// Matches the parent's font size, falling back to 12 points while the parent has no font.
		text.setFont(new Font(Font.MONOSPACED, Font.PLAIN, parent.getFont() != null ? parent.getFont().getSize() : 12));
		// Puts the caret at the start so the scroll pane opens at the top of the text.
		text.setCaretPosition(0);
		return new JScrollPane(text);
	}

	@NotNull
	private static String readText() {
		final InputStream in = LicenseAgreementPanel.class.getResourceAsStream(RESOURCE);
		if (in == null) {
			return "The licence agreement " + RESOURCE + " is missing from the program.";
		}
		try {
			try {
				return new String(in.readAllBytes(), StandardCharsets.UTF_8);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return "The licence agreement could not be read: " + e.getMessage();
		}
	}
}
