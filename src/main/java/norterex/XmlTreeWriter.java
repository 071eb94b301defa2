/*
 * Prints an XmlElement tree as XML text, one element per line, each nested level indented by one
 * more copy of the indent string. write optionally emits the declaration, then writeElement
 * recurses from the root, writing escaped attributes, then text and children; finish only flushes.
 */
package norterex;

import java.io.IOException;
import java.io.Writer;
import java.util.Iterator;
import java.util.Map;

/**
 * Writes an XmlElement tree as indented XML text.
 */
public final class XmlTreeWriter {

  private final Writer out;
  private final String indent;
  private final boolean declaration;
  private final String encoding;

  /**
   * @param declaration whether the XML declaration naming the encoding is written first
   */
  public XmlTreeWriter(Writer out, String indent, boolean declaration, String encoding) {
    if (out == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    this.out = out;
    this.indent = indent != null ? indent : "";
    this.declaration = declaration;
    this.encoding = encoding;
  }

  public void write(HostingResponse document) throws IOException {
    if (declaration) {
      out.write("<?xml version=\"1.0\" encoding=\"" + encoding + "\"?>\n");
    }
    writeElement(document.getRoot(), 0);
  }

  /**
   * Flushes the text written; the underlying writer is left open.
   */
  public void finish() throws IOException {
    out.flush();
  }

  private void writeElement(XmlNode element, int depth) throws IOException {
    writeIndent(depth);
    out.write('<');
    out.write(element.getName());
    for (Iterator it = element.getAttributes().entrySet().iterator(); it.hasNext();) {
      final Map.Entry entry = (Map.Entry) it.next();
      out.write(' ');
      out.write((String) entry.getKey());
      out.write("=\"");
      out.write(escape((String) entry.getValue(), true));
      out.write('"');
    }
    // An element with neither children nor text is written self-closing, such as <a x="1"/> on a
    // line of its own.
    if (element.getChildren().isEmpty() && !element.hasText()) {
      out.write("/>\n");
      return;
    }
    out.write('>');
    // Text follows the start tag directly and children start on the next line, so a root a with
    // text hi and one child b comes out as <a>hi, a line with the indented <b/>, then </a>.
    if (element.hasText()) {
      out.write(escape(element.getText(), false));
    }
    if (!element.getChildren().isEmpty()) {
      out.write('\n');
      for (Iterator it = element.childIterator(); it.hasNext();) {
        writeElement((XmlNode) it.next(), depth + 1);
      }
      writeIndent(depth);
    }
    out.write("</");
    out.write(element.getName());
    out.write(">\n");
  }

  private void writeIndent(int depth) throws IOException {
    for (int i = 0; i < depth; i++) {
      out.write(indent);
    }
  }

  /**
   * Attribute values also encode double quotes, newlines and tabs, since a quote would end the
   * value and XML attribute normalisation turns line breaks and tabs into spaces; carriage return
   * is encoded in both contexts, and any other character below 0x20 becomes a question mark.
   */
  static String escape(String text, boolean attribute) {
    final StringBuilder result = new StringBuilder(text.length());
    for (int i = 0; i < text.length(); i++) {
      final char c = text.charAt(i);
      switch (c) {
        case '<': result.append("&lt;"); break;
        case '>': result.append("&gt;"); break;
        case '&': result.append("&amp;"); break;
        case '"': result.append(attribute ? "&quot;" : "\""); break;
        case '\r': result.append("&#13;"); break;
        case '\n': result.append(attribute ? "&#10;" : "\n"); break;
        case '\t': result.append(attribute ? "&#9;" : "\t"); break;
        default:
          if (c < 0x20) {
            // not representable in XML 1.0
            result.append('?');
          } else {
            result.append(c);
          }
      }
    }
    return result.toString();
  }
}
