// Replaces org.eclipse.jgit.attributes.Attribute of the maker's own JGit build (not in JGit 2.3.1).
package org.eclipse.jgit.attributes;

/**
 * One attribute of a .gitattributes line: a name and its value. A null value means no value at
 * all and is written as unspecified.
 */
public final class Attribute {
  private final String name;
  private final AttributeValue value;

  public Attribute(String name, AttributeValue value) {
    if (name == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    this.name = name;
    this.value = value;
  }

  /** The attribute as written on a .gitattributes line, e.g. {@code text}, {@code -text}, {@code eol=lf}. */
  @Override
  public String toString() {
    return (value == null ? AttributeValue.c : value).format(name);
  }
}
