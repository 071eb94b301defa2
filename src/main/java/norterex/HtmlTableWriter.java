/*
 * Builds an HTML table of label and value rows in the StringBuilder inherited from HtmlWriter.
 * Callers open and close rows and cells in matched pairs. finish then wraps everything written in
 * an outer html, body and single-cell table. A row holds one label cell plus value cells spanning
 * columns, so full-width cells span columns plus one.
 */
package norterex;

import java.text.DateFormat;

import org.jetbrains.annotations.NotNull;

public final class HtmlTableWriter extends HtmlWriter {
  private final DateFormat dateFormat;
  private final int columns;

  public HtmlTableWriter(DateFormat dateFormat) {
    this(new StringBuilder(), dateFormat);
  }

  public HtmlTableWriter(StringBuilder buffer, DateFormat dateFormat) {
    this(buffer, dateFormat, 1);
  }

  public HtmlTableWriter(StringBuilder buffer, @NotNull DateFormat dateFormat, int columns) {
    super(buffer);
    if (dateFormat == null) {
      throw new IllegalArgumentException("dateFormat cannot be null");
    }

    this.dateFormat = dateFormat;
    this.columns = columns;
  }

  /**
   * wrap inserts the opening markup before everything already in the buffer and appends the
   * closing markup, so this belongs after the last row.
   */
  public String finish() {
    return wrap("<html><body><table border=\"0\"><tr><td>", "</td></tr></table></body></html>");
  }

  public void startTable() {
    buffer.append("<table>");
  }

  public void endTable() {
    buffer.append("</table>");
  }

  public void startRow() {
    buffer.append("<tr valign=\"top\">");
  }

  public void endRow() {
    buffer.append("</tr>");
  }

  public void startCell(int colspan, boolean alllowWrap) {
    Assertions.isTrue(colspan > 0);

    buffer.append("<td");

    // A colspan of 1 is the HTML default, so the attribute is written only for wider cells; for
    // example, colspan 3 with wrapping off yields <td colspan="3" nowrap>.
    if (colspan != 1) {
      buffer.append(" colspan=\"");
      buffer.append(colspan);
      buffer.append("\"");
    }

    if (!alllowWrap) {
      buffer.append(" nowrap");
    }

    buffer.append(">");
  }

  public void endCell() {
    buffer.append("</td>");
  }

  public void cell(String text) {
    startFullRowCell(false);
    buffer.append(text);
    endCellAndRow();
  }

  // spans the label column and all value columns
  public void startFullRowCell(boolean alllowWrap) {
    startRow();
    // With the default of one value column, this cell gets colspan 2, covering both the label
    // column and the value column.
    startCell(columns + 1, alllowWrap);
  }

  public void endCellAndRow() {
    endCell();
    endRow();
  }

  public void labelValueRow(String label, String value) {
    // A null value writes no row at all, so optional fields can be passed without checks. The
    // value is HTML-escaped, while the label is appended as is.
    if (value != null) {
      startRow();
      labelCell(label);
      startValueCell();
      appendEscaped(value);
      endValueCell();
      endRow();
    }
  }

  public void labelCell(@NotNull String label) {
    if (label == null) {
      throw new IllegalArgumentException("label cannot be null");
    }
    startLabelCell();
    append(label);
    endLabelCell(label);
  }

  public void startLabelCell() {
    buffer.append("<td nowrap width=\"1ex\" align=\"right\">");
  }

  public void endLabelCell(String label) {
    if (label.length() > 0) {
      append(":");
    }
    endCell();
  }

  public void startValueCell() {
    startSpanCell(columns);
  }

  public void startSpanCell(int colspan) {
    startCell(colspan, false);
  }

  public void endValueCell() {
    endCell();
  }
}
