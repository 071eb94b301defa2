/*
 * Visit listener that passes each commit update and its finished flag on to
 * RefTracker.updateCommit.
 */
package norterex;

final class GraphUpdateListener implements VisitListener {
   private final RefTracker owner;

   public GraphUpdateListener(RefTracker owner) {
      this.owner = owner;
   }

   public void onCommitUpdated(CommitInfo2 info, boolean finished) {
      this.owner.updateCommit(info, finished);
   }
}
