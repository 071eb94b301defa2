/*
 * Walk listener that stores in a shared holder the commit of each walked entry on the revision's
 * path that is marked DELETED. A later match overwrites an earlier one.
 */
package norterex;

final class CommitCollector implements ResultListener {
    final CommitContext2 revision;
    final ResultHolder collector;

    CommitCollector(CommitContext2 revision, ResultHolder collector) {
        this.revision = revision;
        this.collector = collector;
    }

    public void onResult(CollectedEntry ref) {
        CommitId2 commitId = ref.getCommitId();
        if (!ref.getPath().equals(revision.getRepository())) {
            return;
        }
        if (ref.getModification() == Modification.DELETED) {
            collector.set(commitId);
        }
    }
}
