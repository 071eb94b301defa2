package norterex;

final class CommitCollector implements ResultListener {
    final CommitContext2 revision;
    final ResultHolder collector;

    CommitCollector(CommitContext2 revision, ResultHolder collector) {
        this.revision = revision;
        this.collector = collector;
    }

    /**
     * Updates for other paths are ignored. A DELETED update overwrites the holder, so the last one
     * reported wins.
     */
    public void onResult(RefUpdate ref) {
        CommitId2 commitId = ref.getRef();
        if (!ref.getRepository().equals(revision.getRepository())) {
            return;
        }
        if (ref.getKind() == Modification.DELETED) {
            collector.set(commitId);
        }
    }
}
