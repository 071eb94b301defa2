package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Access to the child elements of web service answers.
 */
public final class XmlUtils {

  private XmlUtils() {
  }

  /**
   * The first child element with the name.
   *
   * @throws ApiException if there is none
   */
  @NotNull
  public static XmlNode getChild(@NotNull XmlNode node, @NotNull String name) throws ApiException {
    final XmlElement child = node.getChild(name);
    if (child == null) {
      throw new ApiException("Element '" + name + "' missing in '" + node.getName() + "'");
    }
    return child;
  }

  /**
   * The first child element with the name.
   *
   * @throws HostingException if there is none
   */
  @NotNull
  public static XmlElement getChildElement(@NotNull XmlElement element, @NotNull String name) throws HostingException {
    final XmlElement child = element.getChild(name);
    if (child == null) {
      throw new HostingException("Element '" + name + "' missing in '" + element.getName() + "'");
    }
    return child;
  }
}
