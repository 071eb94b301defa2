package norterex;

import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Collects the local refs of a push with their target branches.
 */
public final class RefSelector {

  // RefName2 to BranchName; a null target pushes to the upstream or the same name
  private final Map targets = new LinkedHashMap();

  /**
   * Pushes the ref to its upstream branch, or to a branch of the same name.
   */
  public void addRef(@NotNull RefName2 ref) {
    if (!targets.containsKey(ref)) {
      targets.put(ref, null);
    }
  }

  public void addRefTo(@NotNull RefName2 ref, @NotNull BranchName target) {
    targets.put(ref, target);
  }

  public void clear() {
    targets.clear();
  }

  @NotNull
  public BranchRefMap createFilter(boolean configureTracking) {
    return new BranchRefMap(new LinkedHashMap(targets), configureTracking);
  }
}
