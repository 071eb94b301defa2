/*
 * Tracks which branch and HEAD refs point at which commits and turns them into ref markers on
 * commit rows. refresh rebuilds all maps from the branch list and HEAD. During a log walk,
 * updateCommit (fed by GraphUpdateListener) moves a visited commit's refs down to its parents
 * until a finished commit claims them as pending. applyPendingRefs then builds that row's sorted
 * markers. When the settings show stashes, refresh puts every ref straight into pending, and
 * updateCommit only asserts that the update is finished.
 */
package norterex;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class RefTracker extends RowTracker {
   private final FilePath settings;

   /**
    * Copies refs, leaving out remote refs whose name ends in /HEAD.
    */
   static Set withoutRemoteHeads(Collection refs) {
      HashSet result = new HashSet();
      Iterator iterator = refs.iterator();

      while(true) {
         while(iterator.hasNext()) {
            Ref2 ref = (Ref2)iterator.next();
            if (!isRemoteHead(ref)) {
               result.add(ref);
            }
         }

         return result;
      }
   }

   /**
    * refsByCommit holds refs not yet placed, keyed by the commit currently carrying them;
    * pendingRefs holds refs waiting for their row to be built.
    */
   private final Results refsByCommit = Results.create();
   private final Results pendingRefs = Results.create();
   /**
    * Links each tracked ref to its name, so buildRows can get the ref back from a name.
    */
   private final BiMap refToCommit = new BiMap();
   /**
    * Maps each ref name to the row commit its marker was put on.
    */
   private final Map commitByRef = new HashMap();
   private RefName2 selectedRef;

   public RefTracker(FilePath filePath) {
      this.settings = filePath;
   }

   public RefName2 getSelectedRef() {
      return this.selectedRef;
   }

   public Set getRefs() {
      return Collections.unmodifiableSet(this.refToCommit.keySet());
   }

   public Map getRefCommitMap() {
      return Collections.unmodifiableMap(this.commitByRef);
   }

   public void refresh(GitRepository gitRepository, BranchOperations branchOperations) throws RefException {
      // Everything is cleared first, so refs from an earlier refresh don't linger.
      this.refToCommit.clear();
      this.refsByCommit.clear();
      this.pendingRefs.clear();
      this.commitByRef.clear();
      List refs = branchOperations.getBranches();
      HashSet refNames = new HashSet();
      Iterator iterator = withoutRemoteHeads(refs).iterator();

      while(iterator.hasNext()) {
         Ref2 ref = (Ref2)iterator.next();
         refNames.add(ref.getRefName());
         this.refToCommit.put(ref, ref.getRefName());
      }

      Ref2 ref2 = gitRepository.getBranchState(RefName2.HEAD);
      // HEAD is tracked on its own only when its target is not one of the listed branch names.
      if (ref2 != null && !refNames.contains(ref2.getTarget())) {
         this.refToCommit.put(ref2, ref2.getRefName());
      }

      Iterator refIterator = this.refToCommit.keySet().iterator();

      while(refIterator.hasNext()) {
         Ref2 ref = (Ref2)refIterator.next();
         Results refs2;
         // With stashes shown, each ref waits as pending at its own commit; otherwise it starts at
         // its commit and is moved during the walk.
         if (this.settings.isShowStashes()) {
            refs2 = this.pendingRefs;
         } else {
            refs2 = this.refsByCommit;
         }

         refs2.add(ref.getCommitId(), ref.getRefName());
      }

      // The selected ref is the listed branch HEAD points at when there is one, else HEAD's own
      // name, and null when there is no HEAD.
      if (ref2 != null) {
         if (RefName2.HEAD.equals(ref2.getRefName()) && refNames.contains(ref2.getTarget())) {
            this.selectedRef = ref2.getTarget();
         } else {
            this.selectedRef = ref2.getRefName();
         }
      } else {
         this.selectedRef = null;
      }

   }

   public void updateCommit(CommitInfo2 info, boolean finished) {
      if (this.settings.isShowStashes()) {
         Assertions.assertTrue(finished);
      } else {
         CommitId2 id = info.getCommitId();
         // This commit's refs are taken off it before they are passed on or claimed.
         Set refs = this.refsByCommit.get(id);
         this.refsByCommit.remove(id);
         Iterator iterator;
         if (!finished) {
            // hand the refs of this commit down to its parents
            iterator = info.getParents().iterator();

            while(iterator.hasNext()) {
               CommitId2 parent = (CommitId2)iterator.next();
               // For example, if a branch sits on C and C is visited unfinished with parent P, the
               // branch now waits at P.
               this.refsByCommit.add(parent, refs);
            }
         } else {
            // Finished: the refs stop at this commit and their names are removed from every other
            // commit still carrying them; keys are copied so the removals don't disturb the
            // iteration.
            this.pendingRefs.add(id, refs);
            iterator = (new HashSet(this.refsByCommit.keys())).iterator();

            while(iterator.hasNext()) {
               CommitId2 commitId = (CommitId2)iterator.next();
               Iterator refNames = refs.iterator();

               while(refNames.hasNext()) {
                  RefName2 refName = (RefName2)refNames.next();
                  this.refsByCommit.removeRef(commitId, refName);
               }
            }
         }

      }
   }

   public void applyPendingRefs(CommitInfo info) {
      CommitId2 commitId = info.getCommitId();
      if (this.pendingRefs.contains(commitId)) {
         // The pending entry is removed after building, so a commit's rows are built once per
         // refresh.
         this.buildRows(info, this.pendingRefs.get(commitId));
         this.pendingRefs.remove(commitId);
      }
   }

   private void buildRows(CommitInfo commit, Set refNames) {
      ArrayList names = new ArrayList(refNames);
      // Names are sorted case-insensitively, giving the markers a fixed order.
      Collections.sort(names, CaseInsensitiveNodeComparator.INSTANCE);
      ArrayList markers = new ArrayList();
      Iterator iterator = names.iterator();

      while(iterator.hasNext()) {
         RefName2 name = (RefName2)iterator.next();
         CommitId2 commitId = commit.getCommitId();
         // A marker is resolved when the ref itself points at this commit, not when it was handed
         // down from a later commit.
         boolean resolved = ((Ref2)this.refToCommit.getRef(name)).getCommitId().equals(commitId);
         // The marker is flagged when its name equals the selected ref; nulls are compared safely.
         markers.add(new Marker(name, CompareUtils2.equalsNullSafe(this.selectedRef, name), resolved));
         this.commitByRef.put(name, commit);
      }

      this.setRows(commit, markers);
   }

   private static boolean isRemoteHead(Ref2 ref) {
      RefName2 name = ref.getRefName();
      return name.isRemote() && name.getName().endsWith("/HEAD");
   }
}
