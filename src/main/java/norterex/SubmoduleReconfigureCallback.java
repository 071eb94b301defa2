/*
 * Receives commit callbacks from a repository update started by
 * SvnSubmoduleReconfigure.updateSubmodule. Each callback fills the submodule configuration through
 * fillSubmoduleConfig and raises a flag in a one-element array that the caller also holds.
 */
package norterex;

class SubmoduleReconfigureCallback implements SvnStatusListener {

    final SubmoduleConfig config;
    final SubmoduleState state;
    final String name;
    final SvnGitRepository repository;
    /**
     * One-element array shared with updateSubmodule. After the fetch, that method reads element 0
     * and falls back to addAsSubmodule when it is still false.
     */
    final boolean[] changed;
    final SvnSubmoduleReconfigure owner;

    SubmoduleReconfigureCallback(SvnSubmoduleReconfigure owner, SubmoduleConfig config, SubmoduleState status, String name, SvnGitRepository repo, boolean[] changed) {
        this.owner = owner;
        this.config = config;
        this.state = status;
        this.name = name;
        this.repository = repo;
        this.changed = changed;
    }

    public void onCommit(EntryInfo entryInfo, CommitRecord commitRecord, CommitId2 commitId, long unpushedCommits, boolean firstFlag, EntryContent entryContent, long revisionNumber, boolean secondFlag, boolean thirdFlag) {
        // The commit record, commit id and the three boolean flags are not passed on.
        this.owner.fillSubmoduleConfig(this.config, this.state, entryInfo, unpushedCommits, entryContent, revisionNumber, this.name, this.repository);
        this.changed[0] = true;
    }
}
