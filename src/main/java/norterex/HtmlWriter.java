/*
 * Accumulates HTML in a StringBuilder, either raw through append or escaped through HtmlEscaper;
 * wrap adds markup around everything written so far and returns the result.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public class HtmlWriter {
  @NotNull
  protected final StringBuilder buffer;

  public HtmlWriter() {
    this(new StringBuilder());
  }

  public HtmlWriter(@NotNull StringBuilder buffer) {
    if (buffer == null) {
      throw new IllegalArgumentException("buffer cannot be null");
    }
    this.buffer = buffer;
  }

  /**
   * Both the href and the link text are escaped, while the surrounding tag markup is appended raw.
   */
  public void appendLink(String href, String text) {
    append("<a href=\"");
    appendEscaped(href);
    append("\">");
    appendEscaped(text);
    append("</a>");
  }

  public void append(String text) {
    buffer.append(text);
  }

  public void appendEscaped(String text) {
    HtmlEscaper.escape(text, buffer);
  }

  public String wrap(String before, String after) {
    buffer.insert(0, before);
    buffer.append(after);
    return buffer.toString();
  }
}
