/*
 * Finds a short display name for a commit id. The current branch wins if it points at the id;
 * otherwise a unique local or remote ref is used; failing that, a matching stash gets a stash
 * label; null means no name was found.
 */
package norterex;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RefResolver {

  public static String resolveRefName(GitRepository wrapper, CommitId2 id)
    throws DetailedException {

    Ref2 state = wrapper.getCurrentBranchState();
    if (state != null && CompareUtils2.equalsNullSafe(state.getCommitId(), id)) {
      return state.getRefName().getShortName();
    }

    List refs = new ArrayList();
    // The same list is passed for all three targets, so refs of every kind end up in one list.
    BranchManager.collectRefs(refs, refs, refs, wrapper.getRepository());
    RefName2 result = null;
    Iterator it = refs.iterator();
    while (it.hasNext()) {
      Ref2 ref = (Ref2) it.next();
      if (!CompareUtils2.equalsNullSafe(ref.getCommitId(), id)) continue;

      RefName2 refName = ref.getRefName();
      // Local refs beat remote ones; two matches of the same kind make the name ambiguous, so the
      // loop stops with null and the stash lookup follows. E.g. local main plus remote origin/main
      // give main, while two local branches on the id give no ref name.
      if (result == null) {
        result = refName;
        continue;
      }

      if (result.isRemote() && !refName.isRemote()) {
        result = refName;
        continue;
      }
      if (!result.isRemote() && refName.isRemote()) {
        continue;
      }

      // no unique answer possible
      result = null;
      break;
    }

    if (result != null) {
      return result.getShortName();
    }

    List stashes = StashManager.listStashes(wrapper);
    it = stashes.iterator();
    while (it.hasNext()) {
      RefTarget stash = (RefTarget) it.next();
      if (CompareUtils2.equalsNullSafe(stash.getCommitId().getObjectId(), id)) {
        // The label uses the stash index, e.g. index 2 gives "Stash@2".
        return "Stash@" + stash.getIndex();
      }
    }

    return null;
  }

}
