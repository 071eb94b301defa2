/*
 * Pairs a module entry with its children; getChildren returns a read-only view of the list passed
 * in, so later changes to that list show through.
 */
package norterex;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class ModuleSelection {

  private final ModuleEntry entry;
  private final List children;

  public ModuleSelection(@NotNull ModuleEntry entry, @NotNull List children) {
    this.entry = entry;
    this.children = children;
  }

  public ModuleEntry getEntry() {
    return entry;
  }

  public List getChildren() {
    return Collections.unmodifiableList(children);
  }

}
