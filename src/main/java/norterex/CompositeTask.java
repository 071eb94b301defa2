/*
 * Runs a list of Task objects as one Task, passing the same DialogOwner to each in list order; a
 * null owner is rejected before any task runs.
 */
package norterex;

import java.util.Iterator;
import java.util.List;

class CompositeTask implements Task {
   final List tasks;
   final OpenFilesOperation owner;

   CompositeTask(OpenFilesOperation owner, List tasks) {
      this.owner = owner;
      this.tasks = tasks;
   }

   public void run(DialogOwner dialogFactory) {
      if (dialogFactory == null) {
         throw new IllegalArgumentException(String.format("Argument %d for @NotNull parameter of %s.%s must not be null", 0, "norterex/OpenFilesOperation$CompositeTask", "run"));
      } else {
         Iterator iterator = this.tasks.iterator();

         // An exception thrown by one task ends the loop, so later tasks in the list do not run.
         while(iterator.hasNext()) {
            Task task = (Task)iterator.next();
            task.run(dialogFactory);
         }

      }
   }
}
