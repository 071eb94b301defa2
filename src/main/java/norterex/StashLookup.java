/*
 * Read access to stashes: the set of stash commit ids, and the stash ref for a commit id, which is
 * null when that commit is not a stash.
 */
package norterex;

import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface StashLookup {
   @NotNull
   Set getStashCommits();

   @Nullable
   RefTarget getStash(CommitId2 commitId);
}
