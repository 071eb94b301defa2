/*
 * Walks the repository's branch refs and reports each one's commit to a SvnStatusListener. execute
 * stops with a logged error when the remote config lists no remote names; otherwise
 * fetchAllBranches resolves every ref to a commit and passes both to processCommit. processCommit
 * skips refs excluded by the main or other-branch flags, checks remote consistency, applies the
 * remote filter and calls onCommit. The setters take effect for the next fetch or fetchBranches,
 * and both of those go through the inherited run.
 */
package norterex;

import java.util.Collection;

public class SvnRepositoryUpdate extends AbstractOperation {

    /**
     * Only commits whose remote EntryInfo equals this value are reported; a null filter lets every
     * remote through.
     */
    private EntryInfo remoteFilter = EntryInfo.ANY;
    private SvnStatusListener commitHandler = SvnStatusListener.NO_OP;
    /**
     * With these defaults the MAIN ref is skipped and all other refs are processed.
     */
    private boolean fetchMainBranch = false;
    private boolean fetchOtherBranches = true;

    public SvnRepositoryUpdate(SvnGitRepository repository) {
        super(repository);
    }

    @Override
    protected void execute(ProgressMonitor progressMonitor) {
        if(repository.getRemoteConfig().getRemoteNames().size() == 0) {
            Debug.getLogger().error("No svn remotes found in the repository " + repository.getDir().getPath());
        } else
            fetchAllBranches(progressMonitor);
    }

    private void fetchAllBranches(ProgressMonitor progressMonitor) {
        Collection needUpdate = repository.getBranchRefs();

        int done = 0;
        for (CommitRecord ref : (Collection<CommitRecord>) needUpdate) {
            CommitId2 commit = repository.resolveCommit(ref);
            processCommit(ref, commit);
            // done is incremented after the division, so with four refs the reported progress is
            // 0, 0.25, 0.5 and 0.75.
            progressMonitor.setProgress((double) done++ / needUpdate.size());
        }
    }

    @Override
    protected void validate() {
        Debug.assertNotNull(commitHandler);
    }

    public void fetchBranches(ProgressMonitor monitor) throws CommitException {
        run(monitor);
    }

    public void fetch(ProgressMonitor monitor) throws CommitException {
        run(monitor);
    }

    public void setFetchMainBranch(boolean value) {
        this.fetchMainBranch = value;
    }

    public void setFetchOtherBranches(boolean value) {
        this.fetchOtherBranches = value;
    }

    public void setRemoteFilter(EntryInfo remoteFilter) {
        this.remoteFilter = remoteFilter;
    }

    public void setCommitHandler(SvnStatusListener commitHandler) {
        this.commitHandler = commitHandler;
    }

    private void processCommit(CommitRecord ref, CommitId2 commitId) {
        // isBranchHead is true only for the MAIN ref, and each kind of ref is gated by its own
        // flag.
        boolean isBranchHead = CommitRecord.MAIN.equals(ref);
        if (isBranchHead) {
            if (!fetchMainBranch)
                return;
        } else {
            if (!fetchOtherBranches)
                return;
        }

        CommitHandle commitHandle = repository.getCommit(commitId);

        int changeKind = commitHandle.getChangeKind();
        if (commitHandle.hasRemote()) {
            checkRemoteConsistency(ref, commitHandle.getRemote());

            // For MAIN the commit is re-resolved and reported with no remote id, change kind 0,
            // headRefCreated true, no content and timestamp -1.
            if (CommitRecord.MAIN.equals(ref)) {
                commitHandler.onCommit(null, ref, repository.resolveCommit(CommitRecord.MAIN),
                        0L, true, null, -1L, repository.hasEntry(ref), false);
            }
        } else {
            RemoteDefinition remote = commitHandle.getRemote();
            // A commit with no matching remote definition aborts the whole walk with a
            // CommitException naming the ref and the repository path.
            if (remote == null)
                throw new CommitException("No remote matches " + commitHandle.getRemoteSpec() +
                        " (commit " + commitId + " of " + ref + "), check configuration of repository at " +
                        repository.getDir().getPath());

            EntryInfo remoteId = remote.getEntryInfo();
            if (remoteFilter == null || remoteId.equals(remoteFilter)) {
                BranchLayout revision = remote.getRevision();
                boolean headRefCreated = true;
                // headRefCreated stays true unless some entry of the remote's branch layout
                // matches this ref.
                for(EntryContent entry: (Collection<EntryContent>) revision.getEntries()) {
                    if (entry.matches(ref)) {
                        headRefCreated = false;
                        break;
                    }
                }

                EntryContent blob = commitHandle.getContent();
                Debug.assertNotNull(blob);
                // Missing content forces the reported change kind to 0.
                if (blob == null) {
                    changeKind = 0;
                }

                boolean hasEntry = repository.hasEntry(ref);
                // remoteRemoved is true exactly when the layout's value is non-null.
                boolean remoteRemoved = revision.getValue() != null;

                long time = commitHandle.getTimestamp();
                commitHandler.onCommit(remoteId, ref, commitId, changeKind, headRefCreated, blob, time, hasEntry, remoteRemoved);
            }
        }
    }

    private void checkRemoteConsistency(CommitRecord ref, RemoteDefinition remote) throws CommitException {
        // A non-null remote returns at once; for a null one the configured svn remotes are scanned
        // in turn, and the first whose layout resolves the ref raises a CommitException.
        if (remote != null)
            return;

        // a ref without a fetched SVN commit must not belong to any of the svn remotes
        for (RemoteDefinition svnRemote : (Collection<RemoteDefinition>) repository.getRemoteConfig().getRemotes()) {
            if (svnRemote.getRevision().lookup(ref) != null)
                throw new CommitException("Repository at " + repository.getDir().getPath() +
                        " is inconsistent (remote reference \"" + ref +
                        "\" corresponds to SVN remote \"" + svnRemote.getEntryInfo() + "\", " +
                        "but has no fetched SVN commit). \n\n" +
                        "Please re-clone the repository from scratch");
        }
    }
}
