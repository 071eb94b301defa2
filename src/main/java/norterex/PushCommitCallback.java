/*
 * Push-time status listener: on each commit notification it checks whether the repository holds
 * the target record, and if so adds that record as a ref to the push task it was built with.
 */
package norterex;

class PushCommitCallback implements SvnStatusListener {

  final SvnGitRepository repo;
  final SvnPushTask options;
  final SvnOperations owner;

  PushCommitCallback(final SvnOperations owner, final SvnGitRepository repo, final SvnPushTask options) {
    this.owner = owner;
    this.repo = repo;
    this.options = options;
  }

  public void onCommit(final EntryInfo entry, final CommitRecord target, final CommitId2 oldCommit, final long newRevision, final boolean isEmpty, final EntryContent entryContent, final long oldSvdId, final boolean oldIsEmpty, final boolean isNew) {
    if (repo.hasEntry(target)) {
      options.addRef(target);
    }
  }
}
