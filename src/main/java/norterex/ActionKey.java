package norterex;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * The id of an action, by which menus, toolbars and accelerators refer to it. There is one
 * instance per name, so keys compare by identity.
 */
public final class ActionKey implements Comparable {

  private static final Map keys = new HashMap();

  @NotNull
  public static ActionKey of(@NotNull String name) {
    if (name == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    synchronized (keys) {
      ActionKey key = (ActionKey) keys.get(name);
      if (key == null) {
        key = new ActionKey(name);
        keys.put(name, key);
      }
      return key;
    }
  }

  /**
   * Reads a key stored by write; null if the property is absent.
   */
  public static ActionKey read(@NotNull String property, @NotNull SettingsReader reader) throws PropertyException {
    final String name = reader.readString(property, null);
    return name != null ? of(name) : null;
  }

  private final String name;

  private ActionKey(String name) {
    this.name = name;
  }

  @NotNull
  public String getName() {
    return name;
  }

  public void write(@NotNull String property, @NotNull SettingsWriter writer) {
    writer.writeString(property, name);
  }

  public int compareTo(Object other) {
    return name.compareTo(((ActionKey) other).name);
  }

  public String toString() {
    return name;
  }
}
