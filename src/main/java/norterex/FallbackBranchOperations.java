/*
 * Combines two BranchOperations so that every branch and tag call goes first to the primary. When
 * the primary throws a RefException, the call is repeated with the same arguments on the fallback.
 * The primary's exception is dropped, and anything the fallback throws reaches the caller, so a
 * failure on both sides surfaces as the fallback's error. Exceptions of any other type from the
 * primary are not caught and skip the fallback. No state is kept besides the two delegates, which
 * are fixed at construction.
 */
package norterex;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class FallbackBranchOperations implements BranchOperations {

  /**
   * Tried first on every call.
   */
  private final BranchOperations primary;
  /**
   * Used only after the primary throws a RefException; its own failures are not caught here.
   */
  private final BranchOperations fallback;

  public FallbackBranchOperations(@NotNull BranchOperations primary, @NotNull BranchOperations fallback) {
    this.primary = primary;
    this.fallback = fallback;
  }

  @Override
  public RefName2 getCurrentBranch() throws RefException {
    try {
      return primary.getCurrentBranch();
    } catch (RefException e) {
      return fallback.getCurrentBranch();
    }
  }

  @Override
  public List listBranches() throws RefException {
    try {
      return primary.listBranches();
    } catch (RefException e) {
      return fallback.listBranches();
    }
  }

  @Override
  public List listTags() throws RefException {
    try {
      return primary.listTags();
    } catch (RefException e) {
      return fallback.listTags();
    }
  }

  @Override
  public void createBranch(@NotNull RefName2 branch, CommitRef startPoint, boolean forced, @NotNull CommandOutput output) throws RefException {
    try {
      primary.createBranch(branch, startPoint, forced, output);
    } catch (RefException e) {
      fallback.createBranch(branch, startPoint, forced, output);
    }
  }

  @Override
  public void deleteBranch(@NotNull RefName2 branch, @NotNull CommandOutput output) throws RefException {
    try {
      primary.deleteBranch(branch, output);
    } catch (RefException e) {
      fallback.deleteBranch(branch, output);
    }
  }

  @Override
  public void renameBranch(String oldName, String newName, @NotNull CommandOutput output) throws RefException {
    try {
      primary.renameBranch(oldName, newName, output);
    } catch (RefException e) {
      fallback.renameBranch(oldName, newName, output);
    }
  }

  @Override
  public void createTag(@NotNull String name, CommitRef target, boolean forced, String message, @NotNull CommandOutput output) throws DetailedException {
    try {
      primary.createTag(name, target, forced, message, output);
    } catch (RefException e) {
      fallback.createTag(name, target, forced, message, output);
    }
  }

  @Override
  public void deleteTag(@NotNull String name, @NotNull CommandOutput output) throws RefException {
    try {
      primary.deleteTag(name, output);
    } catch (RefException e) {
      fallback.deleteTag(name, output);
    }
  }

  @Override
  public void setUpstream(RefName2 ref, RefName2 upstream, @NotNull CommandOutput output) throws RefException {
    try {
      primary.setUpstream(ref, upstream, output);
    } catch (RefException e) {
      fallback.setUpstream(ref, upstream, output);
    }
  }

  @Override
  public void clearTracking(@NotNull RefName2 branch, @NotNull CommandOutput output) throws RefException {
    try {
      primary.clearTracking(branch, output);
    } catch (RefException e) {
      fallback.clearTracking(branch, output);
    }
  }

  @Override
  public void checkoutBranch(RefName2 ref, CommandOutput output) throws RefException {
    try {
      primary.checkoutBranch(ref, output);
    } catch (RefException e) {
      fallback.checkoutBranch(ref, output);
    }
  }
}
