/*
 * On run, passes the four item lists to the owner's worker with null maps and the three timestamps
 * from the MergeTask. Unlike DiffUpdater, it carries no maps.
 */
package norterex;

import java.util.List;

class ResultUpdater
  implements Runnable
{
  final List leftItems;
  final List mergeItems;
  final List rightItems;
  final List resultItems;
  final MergeTask options;
  final ComparePreviewLoader owner;

  ResultUpdater(ComparePreviewLoader owner, List leftItems, List mergeItems, List rightItems, List resultItems, MergeTask options)
  {
    this.owner = owner;
    this.leftItems = leftItems;
    this.mergeItems = mergeItems;
    this.rightItems = rightItems;
    this.resultItems = resultItems;
    this.options = options;
  }

  public void run() {
    this.owner.worker.update(this.leftItems, this.mergeItems, this.rightItems, this.resultItems, null, null, this.options.getLeftTimestamp(), this.options.getBaseTimestamp(), this.options.getRightTimestamp());
  }
}
