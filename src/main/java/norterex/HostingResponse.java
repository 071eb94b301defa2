package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * An XML document, as read from a file or a web service's answer: its root element.
 */
public final class HostingResponse {

  private final XmlElement root;

  public HostingResponse(@NotNull XmlElement root) {
    if (root == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    this.root = root;
  }

  @NotNull
  public XmlElement getRoot() {
    return root;
  }
}
