/*
 * Action with id smart-open that opens the first selected file of a ChangesModel in the way its
 * state calls for. Conflicted files go to the conflict solver, files that isOpenable accepts go to
 * the EntryHandler, and remaining ones that isDirty accepts are opened in the configured editors
 * through OpenFilesAction. Everything happens inside a session transaction.
 */
package norterex;

import java.util.Collections;

public final class SmartOpenTask extends Action3 {
   private final ChangesModel session;
   private final CompareViewFactory2 resultHandler;
   private final CompareFactory dispatcher;
   private final SettingsContext settingsProvider;
   private final ActionContext environment;
   private final EntryHandler handler;

   public SmartOpenTask(ChangesModel session, CompareViewFactory2 resultHandler, CompareFactory dispatcher, SettingsContext settingsProvider, ActionContext environment, EntryHandler handler) {
      this.session = session;
      this.resultHandler = resultHandler;
      this.dispatcher = dispatcher;
      this.settingsProvider = settingsProvider;
      this.environment = environment;
      this.handler = handler;
      this.setId("smart-open");
   }

   @Override
   public void run() {
      // endTransaction in the finally block closes the transaction on every early return and on
      // exceptions.
      this.session.beginTransaction();

      try {
         ChangeEntry2 entry = (ChangeEntry2)this.session.getSelectedFiles().getFirst();
         if (entry == null) {
            return;
         }

         // conflicts open the conflict solver, otherwise the handler or the configured editors
         RepoView file = entry.getRepoView(true);
         // The view taken above with getRepoView(true) serves both the conflict path and the
         // editor path.
         if (this.isUnbound(entry)) {
            OpenConflictAction.openConflictSolver(file, this.environment.getCommandHost(), this.resultHandler);
            return;
         }

         if (this.isOpenable(entry)) {
            this.handler.handle(entry);
            return;
         }

         if (this.isDirty(entry)) {
            OpenFilesAction.openFiles(Collections.singletonList(file), this.dispatcher, this.settingsProvider, this.environment);
         }
      } finally {
         this.session.endTransaction();
      }

   }

   private boolean isUnbound(ChangeEntry2 change) {
      return change.getChangeType() == ChangeType3.conflicted;
   }

   /**
    * Ignored files and versioned files with change type added are rejected; otherwise unversioned
    * files pass, and versioned ones pass only when ChangeType3.isChanged holds.
    */
   private boolean isOpenable(ChangeEntry2 change) {
      FileKind kind = change.getFileKind();
      if (kind == FileKind.IGNORED) {
         return false;
      } else {
         ChangeType3 changeType = change.getChangeType();
         if (changeType == ChangeType3.added && FileKind.isVersioned(kind)) {
            return false;
         } else {
            return !FileKind.isVersioned(kind) || ChangeType3.isChanged(changeType);
         }
      }
   }

   private boolean isDirty(ChangeEntry2 change) {
      // For example, a versioned, added file fails isOpenable but passes here and is opened in
      // editors; files of kind NONE or with change type removed are never opened.
      return change.getFileKind() != FileKind.NONE && change.getChangeType() != ChangeType3.removed;
   }
}
