/*
 * On run, sends empty item lists and null maps to the owner's worker, stamped with the current
 * versions of all three documents of the loader's host.
 */
package norterex;

import java.util.ArrayList;

class MergeRefreshTask
  implements Runnable
{
  final ComparePreviewLoader host;

  MergeRefreshTask(ComparePreviewLoader loader)
  {
    this.host = loader;
  }

  public void run() {
    this.host.worker.update(new ArrayList(), new ArrayList(), new ArrayList(), new ArrayList(), null, null, this.host.host.getLeftDocument().getVersion(), this.host.host.getMiddleDocument().getVersion(), this.host.host.getRightDocument().getVersion());
  }
}
