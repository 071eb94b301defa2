package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Asks, before a push, how a branch without upstream is pushed: with tracking set up, or as a new
 * SVN branch.
 */
public final class TrackingPrompt {

  private static final int FIRST = 8;
  private static final int SECOND = 4;

  private RefName2 untrackedBranch;
  private boolean configureTracking;
  private boolean pushAsNew;

  /**
   * Records the branch to push; the user is asked only if it has no upstream.
   */
  public void addUntracked(@NotNull RefName2 branch, @Nullable RefName2 upstream, @Nullable Object state) {
    untrackedBranch = upstream == null ? branch : null;
  }

  /**
   * @return false if the user cancelled the push
   */
  public boolean promptForTracking(boolean svn, @NotNull DialogOwner owner) {
    configureTracking = false;
    pushAsNew = false;
    if (untrackedBranch == null) {
      return true;
    }
    final String name = untrackedBranch.getShortName();
    final int choice;
    if (svn) {
      choice = DialogFacade.askChoice("Push", "The branch '" + name + "' has no SVN branch yet.",
                                      "It can be created as new SVN branch of the same name.", "Create SVN Branch", "Cancel Push", false, owner);
      pushAsNew = choice == FIRST;
      return pushAsNew;
    }
    choice = DialogFacade.askChoice("Push", "The branch '" + name + "' has no upstream branch.",
                                    "The pushed branch can become its upstream branch, so later pulls and pushes use it.", "Push and Track", "Push Only", false, owner);
    if (choice != FIRST && choice != SECOND) {
      return false;
    }
    configureTracking = choice == FIRST;
    return true;
  }

  public boolean getConfigureTracking() {
    return configureTracking;
  }

  public boolean getPushAsNew() {
    return pushAsNew;
  }
}
