// Replaces org.eclipse.jgit.attributes.AttributeValue of the maker's own JGit build (not in JGit 2.3.1).
package org.eclipse.jgit.attributes;

/**
 * The value of one attribute on a .gitattributes line: set, unset, unspecified or a text value.
 */
public final class AttributeValue {
  /** Set: written as {@code name}. */
  public static final AttributeValue a = new AttributeValue("", null);
  /** Unset: written as {@code -name}. */
  public static final AttributeValue b = new AttributeValue("-", null);
  /** Unspecified: written as {@code !name}. */
  public static final AttributeValue c = new AttributeValue("!", null);

  private final String prefix;
  private final String value;

  private AttributeValue(String prefix, String value) {
    this.prefix = prefix;
    this.value = value;
  }

  /** A text value, written as {@code name=value}. */
  public static AttributeValue a(String value) {
    if (value == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    return new AttributeValue("", value);
  }

  /** The text of a text value; empty for set, unset and unspecified. */
  public String a() {
    return value == null ? "" : value;
  }

  // The attribute as it stands on a .gitattributes line.
  String format(String name) {
    return value == null ? prefix + name : name + "=" + value;
  }

  @Override
  public boolean equals(Object o) {
    // The three constants are single instances; text values compare by their text.
    if (this == o) {
      return true;
    }
    return o instanceof AttributeValue && value != null && value.equals(((AttributeValue) o).value);
  }

  @Override
  public int hashCode() {
    return value == null ? prefix.hashCode() : value.hashCode();
  }
}
