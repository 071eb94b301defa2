/*
 * Pairs two AuthHandler implementations: each call goes to the primary and is retried with the
 * same arguments on the fallback when the primary throws a RefException. Other exceptions from the
 * primary, and every exception from the fallback, reach the caller.
 */
package norterex;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class FallbackStashOperations implements AuthHandler {

  private final AuthHandler primary;
  private final AuthHandler fallback;

  public FallbackStashOperations(AuthHandler primary, AuthHandler fallback) {
    this.primary = primary;
    this.fallback = fallback;
  }

  @Override
  public List listEntries() throws DetailedException {
    try {
      return primary.listEntries();
    } catch (RefException e) {
      return fallback.listEntries();
    }
  }

  @Override
  public void authenticate(boolean force, String refName, @NotNull CommandOutput output) throws RefException {
    try {
      primary.authenticate(force, refName, output);
    } catch (RefException e) {
      fallback.authenticate(force, refName, output);
    }
  }

  @Override
  public void applyRef(CommitId2 commitId, boolean index, boolean removeAfterApplying, @NotNull CommandOutput output) throws DetailedException {
    try {
      primary.applyRef(commitId, index, removeAfterApplying, output);
    } catch (RefException e) {
      fallback.applyRef(commitId, index, removeAfterApplying, output);
    }
  }

  @Override
  public void removeRef(CommitId2 commitId, @NotNull CommandOutput output) throws DetailedException {
    try {
      primary.removeRef(commitId, output);
    } catch (RefException e) {
      fallback.removeRef(commitId, output);
    }
  }
}
