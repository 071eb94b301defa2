/*
 * Keeps the in-memory commit graph for one repository, keyed by commit id, and rebuilds it from
 * git data by passing start ids to MergeExecutor.merge with a collector. reload clears all state,
 * then adds nodes for merge heads, HEAD, ref tips, optional reflog old ids and stash log entries.
 * updateCommits later requests more commits from given ids or from existing nodes and stores what
 * a LimitedCommitCollector gathers. Every node is made by getOrCreateCommit, which marks it new,
 * changed and unsent; storeCommit and linkCommits clear those marks as nodes get details and
 * links. Readers and writers share one lock on this object.
 */
package norterex;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.jgit.lib.ObjectId;
import org.eclipse.jgit.lib.Repository;
import org.eclipse.jgit.storage.file.ReflogEntry;

public final class CommitGraphModel extends CommitGraphBase {

    private final CommitMap commitMap;
    /**
     * Nodes created but not yet linked as anyone's parent; linkCommits removes the parent side.
     */
    private final Set newCommits;
    /**
     * Nodes created but whose details have not been stored yet; storeCommit removes them once info
     * is attached.
     */
    private final Set changedCommits;
    private final GraphListener graphListener;
    /**
     * Nodes not yet linked as a child; query hands this set to the graph listener's populate call.
     */
    private final Set unsentCommits;
    private final RepoEntry2 repo;
    private final FilePath gitRepo;
    private final RefTracker refModel;
    /**
     * Null until the first reload, so getCommitList falls back to an empty list.
     */
    private List commitList;
    /**
     * May be switched off during reload and is never set back to true after construction.
     */
    private boolean showAll;
    private RepositoryConfig graphState;
    private StashLog graphLayout;
    private CommitId2 head;
    private boolean reflogIncluded;

    public static Set filterRefs(Collection refNames) {
        return RefTracker.withoutRemoteHeads(refNames);
    }

    public CommitGraphModel(RepoEntry2 repo, GraphListener listener, boolean showAll) {
        this.commitMap = new CommitMap();
        this.newCommits = new HashSet();
        this.unsentCommits = new HashSet();
        this.changedCommits = new HashSet();

        this.repo = repo;
        this.showAll = showAll;
        this.gitRepo = repo.getPath();
        this.graphListener = listener;
        this.refModel = new RefTracker(repo.getPath());
    }

    public RepoEntry2 getRepo() {
        return this.repo;
    }

    public FilePath getGitRepo() {
        return this.gitRepo;
    }

    public boolean isShowAll() {
        return this.showAll;
    }

    public synchronized RepositoryConfig getGraphState() {
        return this.graphState;
    }

    public synchronized StashLookup getGraphLayout() {
        return this.graphLayout;
    }

    public synchronized CommitId2 getHead() {
        return this.head;
    }

    public synchronized RefName2 getGraphSnapshot() {
        return this.refModel.getSelectedRef();
    }

    public synchronized Set getNewCommits() {
        return new HashSet(this.newCommits);
    }

    public synchronized Set getRefs() {
        return this.refModel.getRefs();
    }

    public synchronized List getCommitList() {
        return this.commitList != null ? this.commitList : Collections.emptyList();
    }

    public synchronized Set getRefNames() {
        Set result = this.refModel.getRefCommitMap().keySet();
        if (result == null)
            throw new IllegalStateException("@NotNull method must not return null");
        return result;
    }

    public synchronized Map getRefMap() {
        Map result = this.refModel.getRefCommitMap();
        return result;
    }

    public synchronized boolean isEmpty() {
        return this.commitMap.size() == 0;
    }

    public synchronized Set getCommits() {
        Set commits = this.commitMap.getCommits();
        if (commits == null)
            throw new IllegalStateException("@NotNull method must not return null");
        return commits;
    }

    public synchronized Set getChangedCommits() {
        Set commits = new HashSet(this.changedCommits);
        if (commits == null)
            throw new IllegalStateException("@NotNull method must not return null");
        return commits;
    }

    public synchronized void addNewCommit(CommitInfo2 commitInfo) {
        // Stores the commit without forcing the ref tip flag, unlike stash entries loaded by
        // reload.
        this.storeCommit(commitInfo, false);
    }

    public synchronized void addCommit(CommitInfo2 commitInfo, boolean isReload) {
        // Hands the commit to the ref tracker only; the commit map is not touched here.
        Assertions.assertTrue(commitInfo.getSpec().isValid());
        this.refModel.updateCommit(commitInfo, isReload);
    }

    public synchronized Object query(NodeProvider provider) {
        if (provider == null)
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        // Works on a snapshot list of nodes, while the row list receives a copy of the id map, so
        // the provider sees state fixed at the time of the call.
        List nodes = new ArrayList(this.commitMap.getCommits());
        this.graphListener.populate(nodes, this.unsentCommits, this.commitMap);
        CommitRowList rowList = new CommitRowList(this.commitMap.copy(), nodes, this.graphLayout);
        Object result = provider.provide(this.commitMap, rowList);
        if (result == null)
            throw new IllegalStateException("@NotNull method must not return null");
        return result;
    }

    public synchronized boolean isReflogIncluded() {
        return this.reflogIncluded;
    }

    /**
     * The whole rebuild runs under the lock, so synchronized getters block until every step below
     * has finished and never see a half-cleared graph.
     */
    public void reload(boolean includeReflog, CommandParams params) throws DetailedException {
        synchronized (this) {
            this.reflogIncluded = includeReflog;
            this.newCommits.clear();
            this.commitMap.clear();
            this.changedCommits.clear();
            this.unsentCommits.clear();
            GitRepository repository = params.getRepository();
            BranchOperations brOps = params.getBranchOperations();
            this.refModel.refresh(repository, brOps);
            this.graphState = RepositoryConfig.load(repository, params.getPathSplitter());
            this.head = repository.getHeadCommitId();
            MergeExecutor mergeExecutor = params.getMergeExecutor();

            // showAll stays on only when a head exists and the executor reports it can merge; for
            // example, an empty repository with a null head turns it off.
            if (this.showAll) {
                this.showAll = this.head != null && mergeExecutor.canMerge(this.gitRepo, this.head);
            }

            this.commitList = repository.getMergeHeads(true);

            // Two or more merge heads means a merge is in progress; for each head,
            // RefCommitCollector keeps just the first commit it is offered.
            if (this.commitList.size() >= 2) {
                List mergeCommits = new ArrayList();
                for (Iterator i = this.commitList.iterator(); i.hasNext(); ) {
                    CommitId2 id = (CommitId2) i.next();
                    ResultHolder holder = new ResultHolder();
                    mergeExecutor.merge(
                            this.gitRepo,
                            Collections.singletonList(id),
                            new ArrayList(),
                            null,
                            null,
                            null,
                            null,
                            true,
                            this.showAll,
                            new RefCommitCollector(this, holder),
                            null
                    );
                    CommitInfo2 commit = (CommitInfo2) holder.get();
                    if (commit != null) {
                        mergeCommits.add(commit);
                    }
                }

                // A node with a null id and a fixed label stands for the pending merge; it has no
                // details to load, so it is dropped from the changed set at once.
                if (mergeCommits.size() >= 2) {
                    CommitInfo mergeIndicator = this.getOrCreateCommit(null, "Merging (not yet committed)");
                    this.changedCommits.remove(mergeIndicator);
                    for (Iterator i = mergeCommits.iterator(); i.hasNext(); ) {
                        CommitInfo2 commitInfo = (CommitInfo2) i.next();
                        CommitId2 commitId = commitInfo.getCommitId();
                        CommitInfo commit = this.commitMap.get(commitId);
                        // Merge head commits that are not yet in the map are stored and given
                        // pending refs before being linked as parents of the merge node.
                        if (commit == null) {
                            this.storeCommit(commitInfo, false);
                            commit = this.getOrCreateCommit(commitId, commitId.getName());
                            this.refModel.applyPendingRefs(commit);
                        }
                        this.linkCommits(mergeIndicator, commit);
                    }
                }
            }

            if (this.head != null) {
                RefSpec2 headSpec = new RefSpec2(this.head, false);
                // A limit of 1 with a non-forced spec stops collection after the first commit, so
                // at most the head commit itself is gathered, which the assertion below checks.
                LimitedCommitCollector limitedCollector = new LimitedCommitCollector(1, Collections.singletonList(headSpec));
                mergeExecutor.merge(
                        this.gitRepo,
                        Collections.singletonList(headSpec.getId()),
                        new ArrayList(),
                        null,
                        null,
                        null,
                        null,
                        true,
                        this.showAll,
                        limitedCollector,
                        null
                );
                List headCommits = limitedCollector.getCollected();
                Assertions.assertTrue(headCommits.size() == 0 || headCommits.size() == 1);
                if (headCommits.size() == 1) {
                    CommitInfo2 headInfo = (CommitInfo2) headCommits.get(0);
                    this.storeCommit(headInfo, false);
                    CommitId2 resolvedHead = headInfo.getCommitId();
                    // When the repository is enabled, the resolved id must equal the head already
                    // read; otherwise the head is replaced by whatever id the collector returned.
                    Assertions.assertTrue(!this.gitRepo.isEnabled() || resolvedHead.equals(this.head));
                    this.head = resolvedHead;
                }
            }

            if (this.gitRepo.isEnabled()) {
                // Every ref tip gets at least a placeholder node labelled with its id name, so
                // refs can attach before the commit details arrive.
                for (Iterator i = this.refModel.getRefs().iterator(); i.hasNext(); ) {
                    Ref2 ref = (Ref2) i.next();
                    CommitId2 refId = ref.getCommitId();
                    CommitInfo commit = this.getOrCreateCommit(refId, refId.getName());
                    this.refModel.applyPendingRefs(commit);
                }

                if (this.reflogIncluded) {
                    Set reflogIds = loadReflogIds(repository);
                    for (Iterator i = reflogIds.iterator(); i.hasNext(); ) {
                        CommitId2 reflogId = (CommitId2) i.next();
                        CommitInfo commit = this.getOrCreateCommit(reflogId, reflogId.getName());
                        this.refModel.applyPendingRefs(commit);
                    }
                }
            }

            // Stash entries are stored with isReload set to true, which marks each of them as a
            // ref tip.
            this.graphLayout = StashLog.load(repository, mergeExecutor, this.gitRepo);

            for (Iterator i = this.graphLayout.getEntries().iterator(); i.hasNext(); ) {
                CommitInfo2 commitInfo = (CommitInfo2) i.next();
                this.storeCommit(commitInfo, true);
            }
        }
    }

    /**
     * Two paths: with explicit ids, only forcedIds become forced specs; with none, every known id
     * (updateAll) or only the head is requested, all forced. In both, the merge call runs outside
     * the lock and results are stored under it.
     */
    public void updateCommits(boolean updateAll, Set commitIds, Set forcedIds, CommandParams params) {
        MergeExecutor mergeExecutor = params.getMergeExecutor();

        if (commitIds.size() > 0) {
            List refSpecs = new ArrayList();
            for (Iterator i = forcedIds.iterator(); i.hasNext(); ) {
                CommitId2 forcedId = (CommitId2) i.next();
                refSpecs.add(new RefSpec2(forcedId, true));
            }

            // Collection stops after 1000 commits unless a forced id is still outstanding.
            LimitedCommitCollector collector = new LimitedCommitCollector(1000, refSpecs);
            List updateList = new ArrayList(commitIds);
            // Sorting needs CommitId2 to be comparable; the head is then moved to the front so it
            // is requested first.
            Collections.sort(updateList);

            if (this.head != null) {
                updateList.remove(this.head);
                updateList.add(0, this.head);
            }

            mergeExecutor.merge(
                    this.gitRepo,
                    updateList,
                    Collections.emptyList(),
                    null,
                    null,
                    null,
                    null,
                    true,
                    this.showAll,
                    collector,
                    new GraphUpdateListener(this.refModel)
            );

            synchronized (this) {
                for (Iterator i = collector.getCollected().iterator(); i.hasNext(); ) {
                    CommitInfo2 info = (CommitInfo2) i.next();
                    this.storeCommit(info, false);
                }
            }

            return;
        }

        // With no explicit ids, a disabled repository gets no update at all.
        if (!this.gitRepo.isEnabled())
            return;

        List refsToUpdate = new ArrayList();

        if (updateAll) {
            synchronized (this) {
                // Nodes with a null id, such as the merge indicator, are skipped because there is
                // nothing to request for them.
                for (Iterator i = this.commitMap.getCommits().iterator(); i.hasNext(); ) {
                    CommitInfo commit = (CommitInfo) i.next();
                    CommitId2 refId = commit.getCommitId();
                    if (refId != null) {
                        refsToUpdate.add(refId);
                    }
                }
            }
        } else if (this.head != null) {
            refsToUpdate.add(this.head);
        }

        List updateSpecs = new ArrayList();
        for (Iterator i = refsToUpdate.iterator(); i.hasNext(); ) {
            CommitId2 refId = (CommitId2) i.next();
            updateSpecs.add(new RefSpec2(refId, true));
        }

        LimitedCommitCollector collector = new LimitedCommitCollector(1000, updateSpecs);
        List finalUpdateList = new ArrayList();

        if (this.head != null) {
            refsToUpdate.remove(this.head);
            refsToUpdate.add(0, this.head);
        }

        finalUpdateList.addAll(refsToUpdate);
        mergeExecutor.merge(
                this.gitRepo,
                finalUpdateList,
                new ArrayList(),
                null,
                null,
                null,
                null,
                true,
                this.showAll,
                collector,
                new GraphUpdateListener(this.refModel)
        );

        synchronized (this) {
            for (Iterator i = collector.getCollected().iterator(); i.hasNext(); ) {
                CommitInfo2 info = (CommitInfo2) i.next();
                this.storeCommit(info, false);
            }
        }
    }

    public synchronized int getCommitCount() {
        return this.commitMap.size();
    }

    public synchronized CommitInfo getCommit(CommitId2 commitId) {
        return this.commitMap.get(commitId);
    }

    /**
     * Order matters: the node must exist before info is set, and pending refs are applied after
     * the ref tip flag so they see the final flag value.
     */
    private void storeCommit(CommitInfo2 commitInfo, boolean isReload) {
        CommitId2 commitId = commitInfo.getCommitId();
        CommitInfo commit = this.getOrCreateCommit(commitId, commitId.getName());
        this.setCommitInfo(commit, commitInfo);
        this.changedCommits.remove(commit);
        // Once a node is a ref tip it stays one; isReload can only turn the flag on.
        this.setRefTip(commit, commit.isRefTip() || isReload);
        this.refModel.applyPendingRefs(commit);

        // Each id returned by getNotes is treated as a parent, created as a placeholder if needed
        // and linked from this commit.
        for (Iterator i = commitInfo.getNotes().iterator(); i.hasNext(); ) {
            CommitId2 parentId = (CommitId2) i.next();
            CommitInfo parentNode = this.getOrCreateCommit(parentId, parentId.getName());
            this.linkCommits(commit, parentNode);
        }
    }

    /**
     * Linking takes the parent out of the new set and the child out of the unsent set.
     */
    private void linkCommits(CommitInfo commit, CommitInfo parent) {
        commit.linkTo(parent);
        this.newCommits.remove(parent);
        this.unsentCommits.remove(commit);
    }

    /**
     * The first call for an id creates the node and puts it in all three tracking sets; later
     * calls return the same node and leave the sets unchanged. The backing HashMap accepts a null
     * id, which the merge indicator uses.
     */
    private CommitInfo getOrCreateCommit(CommitId2 commitId, String label) {
        CommitInfo commit = this.commitMap.get(commitId);
        if (commit == null) {
            commit = new CommitInfo(commitId, label);
            this.commitMap.put(commit);
            this.changedCommits.add(commit);
            this.unsentCommits.add(commit);
            this.newCommits.add(commit);
        }
        return commit;
    }

    /**
     * Collects old ids from the reflog of every ref. The set collapses duplicates, and an
     * IOException is rethrown as NorteRexException.
     */
    private static Set loadReflogIds(GitRepository repository) throws NorteRexException {
        Repository repo = repository.getRepository();
        Set reflogIds = new HashSet();
        try {
            for (Iterator refIt = repo.getAllRefs().keySet().iterator(); refIt.hasNext(); ) {
                String refName = (String) refIt.next();
                // Entries are read per ref name, so an id found in several reflogs is added once.
                List entries = repo.getReflogReader(refName).getReverseEntries();

                for (Iterator entryIt = entries.iterator(); entryIt.hasNext(); ) {
                    ReflogEntry entry = (ReflogEntry) entryIt.next();
                    ObjectId oldId = entry.getOldId();
                    if (oldId.equals(ObjectId.zeroId()))
                        continue;
                    reflogIds.add(new CommitId2(oldId));
                }
            }
        } catch (IOException exception) {
            throw new NorteRexException(exception);
        }
        return reflogIds;
    }
}
