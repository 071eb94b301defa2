/*
 * Holds one commit's data in a ChangeSpec (ids, author, committer, messages, parents), alongside
 * an optional notes list, a required FilePath and a TransferSpec. Most getters forward to the
 * ChangeSpec. getCommitTime and getDiffs throw IllegalStateException instead of returning null.
 * Notes are handed out only as a read-only view.
 */
package norterex;

import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.eclipse.jgit.lib.PersonIdent;

public final class CommitInfo2 {
   private final ChangeSpec commitData;
   private final List notes;
   private final FilePath diffs;
   private final TransferSpec pathInfo;

   public CommitInfo2(ChangeSpec commitData, List notes, FilePath diffs, TransferSpec pathInfo) {
      if (diffs == null) {
         // The index in the message is zero-based: diffs is the third parameter of this
         // constructor.
         throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
      } else {
         this.commitData = commitData;
         this.notes = notes;
         this.diffs = diffs;
         this.pathInfo = pathInfo;
      }
   }

   /**
    * diffs is checked inside the argument list because this(...) must be the first statement. The
    * message names index 8, which is diffs' zero-based position among these ten parameters.
    */
   public CommitInfo2(CommitId2 firstId, CommitId2 secondId, List notes, List parents, PersonIdent author, PersonIdent committer, String message, String shortMessage, FilePath diffs, TransferSpec pathInfo) {
      this(new ChangeSpec(firstId, secondId, author, committer, message, shortMessage, parents), notes, requireDiffs(diffs), pathInfo);
   }

   private static FilePath requireDiffs(FilePath diffs) {
      if (diffs == null) {
         throw new IllegalArgumentException("Argument 8 for @NotNull parameter must not be null");
      }
      return diffs;
   }

   @Override
   public String toString() {
      // Puts the commit id, path info, author and committer names, commit time and full message
      // into one line.
      StringBuilder builder = new StringBuilder();
      builder.append("commit = ");
      builder.append(this.getCommitId());
      builder.append("; path = \"");
      builder.append(this.pathInfo);
      builder.append("; author = ");
      builder.append(this.commitData.getAuthorName());
      builder.append("; committer = ");
      builder.append(this.commitData.getCommitterName());
      builder.append("; commit time = ");
      builder.append(this.commitData.getCommitTime());
      builder.append("; commit message = \"");
      builder.append(this.getMessage());
      return builder.toString();
   }

   public ChangeSpec getData() {
      return this.commitData;
   }

   public CommitId2 getCommitId() {
      return this.commitData.getId();
   }

   public String getAuthorName() {
      return this.commitData.getAuthorName();
   }

   public String getAuthorEmail() {
      return this.commitData.getAuthorEmail();
   }

   public Date getAuthorDate() {
      return this.commitData.getAuthorDate();
   }

   public String getCommitterName() {
      return this.commitData.getCommitterName();
   }

   public String getCommitterEmail() {
      return this.commitData.getCommitterEmail();
   }

   public Date getCommitTime() {
      Date time = this.commitData.getCommitTime();
      if (time == null) {
         throw new IllegalStateException("@NotNull method must not return null");
      } else {
         return time;
      }
   }

   public String getMessage() {
      return this.commitData.getMessage();
   }

   public String getShortMessage() {
      return this.commitData.getShortMessage();
   }

   /**
    * Null when the commit has no parents; otherwise the first entry of the ChangeSpec's parent
    * list.
    */
   public CommitId2 getFirstParent() {
      return this.commitData.getParents().size() > 0 ? (CommitId2)this.commitData.getParents().get(0) : null;
   }

   public List getParents() {
      return this.commitData.getParents();
   }

   /**
    * True whenever a notes list was given, even an empty one; for example, notes = [] gives
    * hasNotes() true while getNotes() is empty.
    */
   public boolean hasNotes() {
      return this.notes != null;
   }

   public List getNotes() {
      // Callers get a read-only view, so they cannot change the stored list; a null list becomes
      // an empty list.
      return this.notes != null ? Collections.unmodifiableList(this.notes) : Collections.emptyList();
   }

   public FilePath getDiffs() {
      FilePath result = this.diffs;
      if (result == null) {
         throw new IllegalStateException("@NotNull method must not return null");
      } else {
         return result;
      }
   }

   /** The path the commit was loaded for; the same as getDiffs. */
   public FilePath getSpec() {
      return getDiffs();
   }

   public TransferSpec getPathInfo() {
      return this.pathInfo;
   }
}
