package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * An element of an XML tree.
 */
public class XmlElement extends XmlNode {

  public XmlElement(@NotNull String name) {
    super(name);
  }
}
