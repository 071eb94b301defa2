/*
 * A computation returning the folder list of a TaskSynchronizer's project collection;
 * TaskSynchronizer.create runs it through EdtRunner.call.
 */
package norterex;

import java.util.List;

class ItemsSupplier implements EdtComputation {
   final TaskSynchronizer synchronizer;

   ItemsSupplier(TaskSynchronizer synchronizer) {
      this.synchronizer = synchronizer;
   }

   public List compute() {
      return this.synchronizer.source.getFolders();
   }
}
