package norterex;

import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.Set;

/**
 * Kinds of the items of the changes views: directories found by a scan, staged and unstaged
 * changes, submodule changes and the commit columns.
 */
public enum ChangeKind3
{
  NONE,
  UNCHANGED,
  EXISTING,
  MODIFIED,
  ADDED,
  DELETED,
  RENAMED,
  COPIED,
  CONFLICTED,
  UNTRACKED,
  DIRECTORY_UNTRACKED,
  IGNORED,
  UNVERSIONED,
  NESTED,
  SUBMODULE,
  SUBMODULE_MODIFIED,
  SUBMODULE_CHANGED,
  STAGED_ADDED,
  STAGED_REMOVED,
  STAGED_DELETED,
  DELETED_IN_INDEX,
  MODIFIED_IN_INDEX,
  LOCAL,
  REMOTE,
  STASH;

  private static final Set NEW_KINDS = EnumSet.of(DIRECTORY_UNTRACKED, SUBMODULE, SUBMODULE_MODIFIED, SUBMODULE_CHANGED);

  /** A directory that is the root of another repository: a submodule or a repository not tracked yet. */
  public static boolean isNew(ChangeKind3 kind)
  {
    return NEW_KINDS.contains(kind);
  }

  /** A directory where another repository starts, which a scan of its own covers. */
  public static boolean isChanged(ChangeKind3 kind)
  {
    return kind == NESTED || isNew(kind);
  }

  /** A directory holding a submodule, changed or not. */
  public static boolean isSubmodule(ChangeKind3 kind)
  {
    return kind == SUBMODULE || kind == SUBMODULE_MODIFIED || kind == SUBMODULE_CHANGED;
  }

  /** A directory holding another repository: a submodule or a nested repository. */
  public static boolean isNested(ChangeKind3 kind)
  {
    return kind == NESTED || isSubmodule(kind) || kind == DIRECTORY_UNTRACKED;
  }

  /** A kind whose index changes matter to the working tree view: everything but the unchanged, ignored and commit-column kinds. */
  public static boolean isRelevant(ChangeKind3 kind)
  {
    return kind != null && kind != NONE && kind != UNCHANGED && kind != IGNORED && kind != LOCAL && kind != REMOTE && kind != STASH;
  }

  public static Set setOf(ChangeKind3... kinds)
  {
    return Collections.unmodifiableSet(new HashSet(Arrays.asList(kinds)));
  }
}
