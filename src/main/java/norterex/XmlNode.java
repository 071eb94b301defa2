package norterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * A node of an XML tree: a named element with attributes, child elements and text.
 */
public abstract class XmlNode {

  private final String name;
  private final Map attributes = new LinkedHashMap();
  private final List children = new ArrayList();
  private String text;

  protected XmlNode(@NotNull String name) {
    if (name == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    this.name = name;
  }

  @NotNull
  public String getName() {
    return name;
  }

  public String getAttribute(String key) {
    return (String) attributes.get(key);
  }

  public void setAttribute(@NotNull String key, String value) {
    if (value == null) {
      attributes.remove(key);
    } else {
      attributes.put(key, value);
    }
  }

  /**
   * The attributes in the order they were set, by name.
   */
  public Map getAttributes() {
    return Collections.unmodifiableMap(attributes);
  }

  /**
   * The child elements in document order.
   */
  public List getChildren() {
    return Collections.unmodifiableList(children);
  }

  public Iterator childIterator() {
    return getChildren().iterator();
  }

  public Iterator iterator() {
    return childIterator();
  }

  public void addChild(@NotNull XmlElement child) {
    if (child == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    children.add(child);
  }

  /**
   * Returns the first child element with the name, or null.
   */
  public XmlElement getChild(String childName) {
    for (Iterator it = children.iterator(); it.hasNext();) {
      final XmlElement child = (XmlElement) it.next();
      if (child.getName().equals(childName)) {
        return child;
      }
    }
    return null;
  }

  /**
   * Returns the text of the first child element with the name, or null if there is none.
   */
  public String getChildText(String childName) {
    final XmlElement child = getChild(childName);
    return child != null ? child.getText() : null;
  }

  /**
   * The text content; an element holding no text gives the empty string.
   */
  @NotNull
  public String getText() {
    return text != null ? text : "";
  }

  public boolean hasText() {
    return text != null && text.length() > 0;
  }

  public void setText(String text) {
    this.text = text;
  }

  public String toString() {
    return "<" + name + attributes + ">";
  }
}
