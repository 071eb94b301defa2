/*
 * Pairs a commit id with a force flag; LimitedCommitCollector keeps collecting until every forced
 * id has been received.
 */
package norterex;

final class RefSpec2 {

    private final CommitId2 id;
    private final boolean force;

    public RefSpec2(CommitId2 id, boolean force) {
        this.id = id;
        this.force = force;
    }

    @Override
    public String toString() {
        return id + "(force=" + force + ")";
    }

    public CommitId2 getId() {
        return id;
    }

    public boolean isForce() {
        return force;
    }
}
