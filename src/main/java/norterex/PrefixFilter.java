/*
 * Line filter that drops any line starting with one of its prefixes and adds every other line to
 * the node as a non-error command; its value is its name.
 */
package norterex;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public final class PrefixFilter implements NamedValue {
  private final String name;
  private final Set<String> prefixes;

  public PrefixFilter(String name, String... prefixes) {
    this.name = name;
    // Duplicate prefixes collapse in the set, and with no prefixes given every line is kept.
    this.prefixes = new HashSet<>(Arrays.asList(prefixes));
  }

  public void setValue(CommandGroupNode parent, String value) {
    for (String prefix : prefixes) {
      if (value.startsWith(prefix)) {
        return;
      }
    }

    parent.addCommand(value, false);
  }

  public String getValue() {
    return name;
  }
}
