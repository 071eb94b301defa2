/*
 * Reads a web service's XML answer into a HostingResponse tree, dropping whitespace-only text
 * between child elements and turning any XmlException into an IOException that keeps the cause.
 */
package norterex;

import java.io.IOException;
import java.io.InputStream;

import org.jetbrains.annotations.NotNull;

/**
 * Parses the XML answer of a web service.
 */
public final class XmlResponseParser {

  private final InputStream in;

  public XmlResponseParser(@NotNull InputStream in) {
    this.in = in;
  }

  @NotNull
  public HostingResponse parse() throws IOException {
    try {
      return new XmlTreeReader(in, false).parse();
    } catch (XmlException e) {
      throw new IOException("Malformed answer: " + e.getMessage(), e);
    }
  }
}
