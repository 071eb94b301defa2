/*
 * On run, hands one finished comparison, the left, merge, right and result item lists plus the two
 * maps, to the owner's worker through update. The three timestamps come from the MergeTask, so the
 * receiver can compare them with the document versions it sees later.
 */
package norterex;

import java.util.List;
import java.util.Map;

class DiffUpdater
  implements Runnable
{
  final List leftItems;
  final List mergeItems;
  final List rightItems;
  final List resultItems;
  final Map leftMap;
  final Map rightMap;
  final MergeTask options;
  final ComparePreviewLoader owner;

  DiffUpdater(ComparePreviewLoader owner, List leftItems, List mergeItems, List rightItems, List resultItems, Map leftMap, Map rightMap, MergeTask options)
  {
    this.owner = owner;
    this.leftItems = leftItems;
    this.mergeItems = mergeItems;
    this.rightItems = rightItems;
    this.resultItems = resultItems;
    this.leftMap = leftMap;
    this.rightMap = rightMap;
    this.options = options;
  }

  public void run() {
    this.owner.worker.update(this.leftItems, this.mergeItems, this.rightItems, this.resultItems, this.leftMap, this.rightMap, this.options.getLeftTimestamp(), this.options.getBaseTimestamp(), this.options.getRightTimestamp());
  }
}
