/*
 * Coordinates one owner thread, as judged by the ThreadOwnerChecker, with other threads that
 * request access. Non-owner threads call onOpen and onClose in pairs, and while any of their holds
 * is open, isCancelled reports true. create returns this synchronizer only for a file that is the
 * root directory of a repository in the project collection.
 */
package norterex;

import java.io.File;
import java.util.Iterator;
import java.util.List;

public final class TaskSynchronizer implements ScanListener, RepoLifecycle, RepoLifecycleFactory, CancelableCheck {
   private static final Logger2 log = LoggerFactory.getLogger("norterex.tasksynchronizer");
   private final String name;
   final ProjectCollection source;
   private final ThreadOwnerChecker threadGuard;
   /**
    * Set by any non-owner open; cleared when the last hold closes, or when the owner finishes a
    * refresh with no holds left.
    */
   private boolean locked;
   private int holdCount;

   public TaskSynchronizer(String name, ProjectCollection source, ThreadOwnerChecker threadGuard) {
      this.name = name;
      this.source = source;
      this.threadGuard = threadGuard;
   }

   /**
    * Walks every repository of every folder and returns this synchronizer on an exact
    * root-directory match, otherwise null.
    */
   public RepoLifecycle create(File file) {
      if (file == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      } else {
         Iterator folders = ((List)Assertions.check((List)EdtRunner.call(new ItemsSupplier(this)))).iterator();

         while(folders.hasNext()) {
            Folder folder = (Folder)folders.next();
            Iterator repositories = folder.getRepositories().iterator();

            while(repositories.hasNext()) {
               RepositoryEntry2 repository = (RepositoryEntry2)repositories.next();
               if (repository.getRootDirectory().equals(file)) {
                  return this;
               }
            }
         }

         return null;
      }
   }

   public void onOpen() {
      log.info("Requesting access");
      synchronized(this) {
         Thread current = Thread.currentThread();
         // The owner thread never takes a hold, so its own opens and closes leave the count and
         // the flag untouched.
         if (this.threadGuard.isOwner(current)) {
            return;
         }

         Assertions.check(this.holdCount < Integer.MAX_VALUE - 1);
         ++this.holdCount;
         this.locked = true;
      }

   }

   public void onClose() {
      log.info("Releasing access");
      synchronized(this) {
         Thread current = Thread.currentThread();
         if (this.threadGuard.isOwner(current)) {
            return;
         }

         Assertions.check(this.holdCount > 0);
         --this.holdCount;
         // For example, two non-owner opens give holdCount 2; the first close leaves 1 with locked
         // still true, and the second reaches 0 and clears locked.
         if (this.holdCount == 0) {
            this.locked = false;
         }
      }

      // Thread.yield is only a hint that other runnable threads may run now that the hold is
      // released.
      Thread.yield();
   }

   public void startRefresh() {
      log.info("Refreshing starting");
      synchronized(this) {
         if (!this.threadGuard.isOwner(Thread.currentThread())) {
            return;
         }

      }
   }

   public void finishRefresh() {
      log.info("Refreshing finished");
      synchronized(this) {
         // When the owner finishes a refresh, locked is cleared only if no holds remain; the next
         // non-owner open sets it again.
         if (this.threadGuard.isOwner(Thread.currentThread())) {
            this.locked = this.holdCount > 0;
         }
      }

      Thread.yield();
   }

   public boolean isCancelled() {
      synchronized(this) {
         return this.locked;
      }
   }

   @Override
   public String toString() {
      return this.name;
   }
}
