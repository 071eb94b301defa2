/*
 * Supplies a node's name by reading its entry's name, and throws IllegalStateException instead of
 * returning null.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

final class NameProvider2 implements NameProvider<Node> {
  @NotNull
  public String getName(Node node) {
    String result = node.getEntry().getName();
    if (result == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return result;
  }
}
