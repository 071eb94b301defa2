package norterex;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The refs of one push with their target branches; the refspec source of a ref is its full
 * name.
 */
public final class BranchRefMap extends PushRefMapping {

  /**
   * No mapping: git pushes the matching branches.
   */
  @NotNull
  public static BranchRefMap createEmpty() {
    return new BranchRefMap(null, false);
  }

  /**
   * @param refToTargetBranchName RefName2 to BranchName, with a null target for the default
   */
  BranchRefMap(@Nullable Map refToTargetBranchName, boolean configureTracking) {
    super(refToTargetBranchName, configureTracking);
  }

  protected String getTargetBranchName(CommitRef commitRef) {
    return commitRef instanceof RefName2 ? ((RefName2) commitRef).getFullName() : commitRef.getName();
  }
}
