/*
 * Walk listener that picks, for one path, the commit entry that holds the old content. The first
 * matching change is kept unless a later one belongs to the selected commit. When the change
 * carries rename info, the recorded path comes from it; otherwise the tracked path is used.
 */
package norterex;

final class RenameTracker implements ResultListener {
    final FilePath revision;
    final ResultHolder result;
    final CommitContext2 target;

    RenameTracker(FilePath filePath, ResultHolder collector, CommitContext2 revision) {
        this.revision = filePath;
        result = collector;
        target = revision;
    }

    public void onResult(CollectedEntry update) {
        if (!update.getPath().equals(revision)) {
            return;
        }

        CommitId2 commitId = update.getCommitId();
        if (commitId == null) {
            return;
        }

        // take the first match, or a later one that belongs to the selected start commit
        boolean isUndefinedResult = result.get() == null;
        // An UNMERGED entry never replaces an earlier result, even at the selected commit.
        boolean bTargetMatch = update.getModification() != Modification.UNMERGED &&
                CompareUtils2.equalsNullSafe((Object) target.getSelected(), (Object) commitId);
        if (isUndefinedResult || bTargetMatch) {
            TransferSpec transferSpec = update.getRenameInfo();
            // Without rename info the file is assumed to have kept its path.
            FilePath path = transferSpec != null ? transferSpec.getRef() : revision;
            result.set(new CommitEntry(commitId, path));
        }
    }
}
