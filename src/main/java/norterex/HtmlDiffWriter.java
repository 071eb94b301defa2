/*
 * Writes a two-sided compare as an HTML 4.01 table into a UTF-8 file. The constructor opens the
 * file and writes the head, styles and file-name row; each add method writes one table row; close
 * ends the table and body and closes the file. Every write goes through write, which stops at the
 * first IOException and keeps it so close can rethrow it. A file that cannot be opened is reported
 * the same way. Tabs become spaces, and text can be broken into chunks of wrapWidth characters.
 */
package norterex;

import java.awt.Color;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;

import org.jetbrains.annotations.NotNull;

public final class HtmlDiffWriter implements DiffWriter {
	/**
	 * Platform line separator, falling back to a newline when the property is unset.
	 */
	private static final String lineSeparator = System.getProperty("line.separator", "\n");
	private final OutputStreamWriter writer;
	private final int tabWidth;
	@NotNull
	private final String leftName;
	@NotNull
	private final String rightName;
	@NotNull
	private final ExportOptions colors;
	// first write error; further writes are skipped and it is rethrown by close()
	private IOException pendingError;
	/**
	 * -1 means no wrapping; setLineWrapWidth accepts only -1 or values above 10.
	 */
	private int wrapWidth;

	public HtmlDiffWriter(@NotNull File file, @NotNull String leftName, @NotNull String rightName, @NotNull ExportOptions colors, int tabWidth) {
		this.wrapWidth = -1;
		this.leftName = leftName;
		this.rightName = rightName;
		this.colors = colors;
		OutputStreamWriter out = null;

		try {
			out = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8);
		} catch (FileNotFoundException e) {
			// A file that cannot be opened leaves writer null and stores the error. Because write
			// skips everything once pendingError is set, the null writer is never written to, and
			// close throws the error.
			this.pendingError = e;
		}

		this.writer = out;
		// Clamped to at least 1, which keeps the modulo in expandTabs from dividing by zero.
		this.tabWidth = Math.max(tabWidth, 1);
		// The header is written during construction, so the writer is ready for rows as soon as it
		// exists.
		this.writeHeader();
	}

	@Override
    public void addRemovedLine(String line, int lineNumber) {
		// A removed line fills only the left side. The right cell gets no number and the empty
		// style.
		this.writeRow(line, (String)null, lineNumber, -1, "removed", "empty");
	}

	@Override
    public void addAddedLine(String line, int lineNumber) {
		// An added line fills only the right side, with an empty, unnumbered left cell.
		this.writeRow((String)null, line, -1, lineNumber, "empty", "added");
	}

	@Override
    public void addEqualLines(String left, String right, int leftNumber, int rightNumber) {
		this.writeRow(left, right, leftNumber, rightNumber, "equal", "equal");
	}

	@Override
    public void addChangedLines(String left, String right, int leftNumber, int rightNumber) {
		this.writeRow(left, right, leftNumber, rightNumber, "changed", "changed");
	}

	public void setLineWrapWidth(int width) {
		// Rejects widths from 0 to 10 and negatives other than -1. HtmlExportAction uses 120.
		Assertions.check(width == -1 || width > 10);
		this.wrapWidth = width;
	}

	@Override
    public void close() throws IOException {
		// If an earlier error was stored, these writes are skipped, and that error is thrown after
		// the stream is flushed and closed.
		this.writeLine("  </table>");
		this.writeLine("</body>");
		if (this.writer != null) {
			this.writer.flush();
			this.writer.close();
		}

		if (this.pendingError != null) {
			throw this.pendingError;
		}
	}

	private void writeHeader() {
		this.writeLine("<!DOCTYPE html PUBLIC \"-//W3C//DTD HTML 4.01 Transitional//EN\">");
		this.writeLine("<html>");
		this.writeLine("<head>");
		this.writeLine("  <meta content=\"text/html; charset=UTF-8\" http-equiv=\"content-type\">");
		this.writeLine("  <title>File Compare</title>");
		this.writeLine("  <style type=\"text/css\">");
		this.writeLine("  #page {");
		this.writeLine("    font-family: sans-serif;");
		this.writeLine("  }");
		this.writeLine("  table {");
		this.writeLine("    border-collapse: collapse;");
		this.writeLine("  }");
		this.writeLine("  td {");
		this.writeLine("    white-space: nowrap;");
		this.writeLine("    font-family: monospace;");
		this.writeLine("    font-size: x-small;");
		this.writeLine("    vertical-align: top;");
		this.writeLine("  }");
		this.writeLine("  td.fileName {");
		// File-name and empty-cell backgrounds come from ColorUtils.tint with 0.9 and 0.95; the
		// added, removed and changed colors come from the export options.
		this.writeLine("    background: " + HtmlUtils.toHex(ColorUtils.tint(0.9F)) + ";");
		this.writeLine("    font-family: sans-serif;");
		this.writeLine("    font-size: small;");
		this.writeLine("  }");
		this.writeLine("  td.lineNumber {");
		this.writeLine("    text-align: right;");
		this.writeLine("    background: " + HtmlUtils.toHex(Color.ORANGE) + ";");
		this.writeLine("  }");
		this.writeLine("  td.added {");
		this.writeLine("    background: " + HtmlUtils.toHex(this.colors.addedColor()) + ";");
		this.writeLine("  }");
		this.writeLine("  td.removed {");
		this.writeLine("    background: " + HtmlUtils.toHex(this.colors.removedColor()) + ";");
		this.writeLine("  }");
		this.writeLine("  td.changed {");
		this.writeLine("    background: " + HtmlUtils.toHex(this.colors.changedColor()) + ";");
		this.writeLine("  }");
		this.writeLine("  td.equal {");
		this.writeLine("    background: " + HtmlUtils.toHex(Color.WHITE) + ";");
		this.writeLine("  }");
		this.writeLine("  td.empty {");
		this.writeLine("    background: " + HtmlUtils.toHex(ColorUtils.tint(0.95F)) + ";");
		this.writeLine("  }");
		this.writeLine("  </style>");
		this.writeLine("  <link rel=\"stylesheet\" href=\"style.css\" type=\"text/css\">");
		this.writeLine("</head>");
		this.writeLine("<body>");
		this.writeLine("  <table>");
		this.writeLine("    <tr>");
		this.writeLine("      <td colspan=\"2\" class=\"filename\">" + HtmlUtils.escape(this.leftName, true) + "</td>");
		this.writeLine("      <td colspan=\"2\" class=\"filename\">" + HtmlUtils.escape(this.rightName, true) + "</td>");
		this.writeLine("    </tr>");
	}

	private void writeLine(String s) {
		this.write(s);
		this.write(lineSeparator);
	}

	private void write(String s) {
		if (this.pendingError == null) {
			try {
				this.writer.write(s);
			} catch (IOException e) {
				this.pendingError = e;
			}

		}
	}

	private void writeLineNumberCell(int number) {
		this.write("<td class=\"lineNumber\">");
		// Only positive numbers are printed, so the -1 used for a missing side, and 0, both give
		// an empty number cell.
		if (number > 0) {
			this.write(String.valueOf(number));
		}

		this.write("</td>");
	}

	private void writeTextCell(String text, String cssClass) {
		this.write("<td class=\"");
		this.write(cssClass);
		this.write("\">");
		int j;
		// Any negative width, in practice -1, writes the whole text in one piece.
		if (this.wrapWidth < 0) {
			this.write(HtmlUtils.escape(text, true));
		} else {
			// break long lines every wrapWidth characters
			int i = 0;

			// With width 120 and a 300-character line, the loop writes characters 0-119 and
			// 120-239, each followed by <br>, and exits when j reaches 360; the tail 240-299
			// follows. A line of exactly 120 gets no <br>.
			for(j = i + this.wrapWidth; j < text.length(); j = i + this.wrapWidth) {
				this.write(HtmlUtils.escape(text.substring(i, j), true));
				this.write("<br>");
				i = j;
			}

			this.write(HtmlUtils.escape(text.substring(i), true));
		}

		this.write("</td>");
	}

	private void writeRow(String left, String right, int leftNumber, int rightNumber, String leftClass, String rightClass) {
		this.writeLine("      <tr>");
		// A null side means there is no line there: it gets an empty number cell and empty text
		// but keeps the given style class.
		if (left != null) {
			String expanded = this.expandTabs(left);
			this.writeLineNumberCell(leftNumber);
			this.writeTextCell(expanded, leftClass);
		} else {
			this.writeLineNumberCell(-1);
			this.writeTextCell("", leftClass);
		}

		if (right != null) {
			String expanded = this.expandTabs(right);
			this.writeLineNumberCell(rightNumber);
			this.writeTextCell(expanded, rightClass);
		} else {
			this.writeLineNumberCell(-1);
			this.writeTextCell("", rightClass);
		}

		// Ends the cells' line with a separator before the closing tr.
		this.writeLine("");
		this.writeLine("      </tr>");
	}

	// replaces each tab by spaces up to the next tab stop
	private String expandTabs(String text) {
		// Text without tabs is returned unchanged, with no builder allocated.
		if (!TextUtils.contains(text, '\t')) {
			return text;
		} else {
			// Capacity allows for every character being a tab that expands to a full tab width.
			StringBuilder builder = new StringBuilder(text.length() * this.tabWidth);

			for(int i = 0; i < text.length(); ++i) {
				char charAt = text.charAt(i);
				if (charAt != '\t') {
					builder.append(charAt);
				} else {
					// Tab stops are counted on the expanded output. With width 4, after "ab" the
					// length is 2, so 4 - 2 % 4 = 2 spaces reach column 4; a tab at length 4 adds
					// a full 4.
					for(int spaces = this.tabWidth - builder.length() % this.tabWidth; spaces-- > 0; builder.append(' ')) {
					}
				}
			}

			return builder.toString();
		}
	}
}
