/*
 * Holds the branch-root state for the commit graph: the known roots, the commit ids for each root,
 * the working-tree commit, and the current, pending and active selections. reload rebuilds all of
 * these from a CommitGraphModel. computeVisible calls reload before it decides which commits to
 * show, and it narrows the selection to roots that still have commits. Every public method is
 * synchronized on the instance, so state shared with BranchController is read and written under
 * one lock.
 */
package norterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class BranchModel implements BranchSource {
    private final CommitView settings;
    /**
     * Every root known after the last reload: ref markers, stashes, and possibly a HEAD root.
     */
    private final Set allRefs = new HashSet();
    /**
     * Maps each root to a one-element list holding its commit id; the current root is remapped to
     * the working-tree commit.
     */
    private final Map commitsByRef;
    /**
     * Commits pointed to by the model's ref map, used as a fallback when no selected root has
     * commits.
     */
    private final Set fallbackCommits = new HashSet();
    private GraphRoot selection;
    private BranchItem2 currentRef;
    /**
     * Requested selection, kept until reload can check it against the known roots.
     */
    private GraphRoot pendingSelection;
    /**
     * The commit the model holds under a null id if there is one, else the HEAD commit, else null.
     */
    private CommitInfo workingTree;

    public BranchModel(CommitView settings) {
        this.settings = settings;
        this.commitsByRef = new HashMap();
    }

    /**
     * True when all roots are selected, or, before any selection exists, when the pending
     * selection is all roots or the settings' selected flag is set.
     */
    public synchronized boolean isShowingAll() {
        return this.selection == GraphRoot.ALL_ROOTS
                || this.selection == null && this.pendingSelection == GraphRoot.ALL_ROOTS
                || this.selection == null && this.settings.isSelected();
    }

    /**
     * Example: with branches a and b selected and only a still having commits, a's commits are
     * shown and the selection narrows to a alone. If neither has commits, the working-tree commit
     * and the current root are used; failing that, all fallback commits are shown with all roots
     * selected.
     */
    public synchronized Set computeVisible(CommitGraphModel model) {
        this.reload(model);
        List list = new ArrayList();
        if (this.selection == GraphRoot.ALL_ROOTS) {
            // The commits of all roots; commits no ref holds only when the reflog is loaded.
            if (model.isReflogIncluded()) {
                list.addAll(model.getNewCommits());
            }
            for (Iterator i = this.commitsByRef.values().iterator(); i.hasNext(); ) {
                for (Iterator ids = ((List) i.next()).iterator(); ids.hasNext(); ) {
                    list.add(model.getCommit((CommitId2) ids.next()));
                }
            }
        } else {
            // Keep only the selected roots that still have commits
            Set roots = new HashSet();
            // Relies on reload having left a non-null selection, which reload always does.
            Iterator<BranchItem2> iter = this.selection.getRoots().iterator();

            BranchItem2 branch;
            List commits;
            Iterator iter2;
            while (iter.hasNext()) {
                branch = iter.next();
                commits = new ArrayList();
                List commitMap = (List) this.commitsByRef.get(branch);
                if (commitMap != null && !commitMap.isEmpty()) {
                    iter2 = commitMap.iterator();

                    while (iter2.hasNext()) {
                        CommitInfo commit = model.getCommit((CommitId2) iter2.next());
                        // Each stored id must resolve in the model; reload stores only ids taken
                        // from that model.
                        Assertions.notNull(commit);
                        commits.add(commit);
                    }

                    roots.add(branch);
                    list.addAll(commits);
                }
            }

            // An empty root set here always comes with an empty list, so the fallback below
            // replaces it.
            this.selection = GraphRoot.ofRoots(roots);
        }

        // Nothing left to show: fall back to the working tree or to all commits
        if (list.isEmpty()) {
            if (this.workingTree != null && this.currentRef != null) {
                list.add(this.workingTree);
                this.selection = GraphRoot.ofRoot(this.currentRef);
            } else {
                list.addAll(this.fallbackCommits);
                this.selection = GraphRoot.ALL_ROOTS;
            }
        }

        // Copied into a set, so a commit reached from several roots appears only once.
        return new HashSet(list);
    }

    /**
     * Returns a read-only view of the live set, not a copy, so it changes on the next reload.
     */
    public synchronized Set getAllRefs() {
        return Collections.unmodifiableSet(this.allRefs);
    }

    public synchronized BranchItem2 getCurrentRef() {
        return this.currentRef;
    }

    public synchronized void setPendingSelection(GraphRoot z) {
        this.pendingSelection = z;
    }

    public synchronized GraphRoot getSelection() {
        return this.selection;
    }

    public synchronized void setSelection(GraphRoot z) {
        this.selection = z;
    }

    public synchronized Map getCommitsByRef() {
        return Collections.unmodifiableMap(this.commitsByRef);
    }

    /**
     * Rebuilds the roots and the commit map from scratch, then applies a pending selection or a
     * default. The current root is the marker whose ref equals the model's graph snapshot,
     * overridden by any stash whose commit is HEAD. If neither is found and HEAD exists, a new
     * HEAD root is created.
     */
    public synchronized void reload(CommitGraphModel x) {
        this.fallbackCommits.clear();
        this.commitsByRef.clear();
        this.allRefs.clear();
        this.fallbackCommits.addAll(x.getRefMap().values());
        BranchItem2 current = null;
        Iterator commitIter = this.fallbackCommits.iterator();

        while (commitIter.hasNext()) {
            CommitInfo commit = (CommitInfo) commitIter.next();

            Iterator markerIter = commit.getMarkers().iterator();

            Marker marker;
            RefUri refUri;
            while (markerIter.hasNext()) {
                marker = (Marker) markerIter.next();
                refUri = new RefUri(marker.getRef());
                // If the same ref is seen twice, put keeps the commit seen last.
                this.commitsByRef.put(refUri, Collections.singletonList(commit.getCommitId()));
                this.allRefs.add(refUri);
                if (marker.getRef().equals(x.getGraphSnapshot())) {
                    current = refUri;
                }
            }
        }

        StashLookup stashLookup = x.getGraphLayout();
        CommitId2 head = x.getHead();
        Iterator iter = stashLookup.getStashCommits().iterator();

        while (iter.hasNext()) {
            CommitId2 commitId = (CommitId2) iter.next();
            // Every stash commit must have a stash entry, and that entry's stash name labels the
            // root.
            RefTarget target = (RefTarget) Assertions.notNull(stashLookup.getStash(commitId));
            StashRoot stashRoot = new StashRoot(commitId, target.getRef().getStashName());
            this.commitsByRef.put(stashRoot, Collections.singletonList(commitId));
            this.allRefs.add(stashRoot);
            if (commitId.equals(head)) {
                current = stashRoot;
            }
        }

        // The commit stored under a null id is preferred; otherwise the HEAD commit is used, and
        // otherwise there is none.
        CommitInfo workingCommit = x.getCommit((CommitId2) null);
        if (workingCommit != null) {
            this.workingTree = workingCommit;
        } else if (head != null) {
            this.workingTree = x.getCommit(head);
        } else {
            this.workingTree = null;
        }

        if (current != null) {
            this.currentRef = (BranchItem2) current;
        } else if (head != null) {
            // No collected root matches HEAD: add a root for HEAD itself
            this.currentRef = new RefUri(RefName2.HEAD);
            this.allRefs.add(this.currentRef);
        } else {
            this.currentRef = null;
        }

        if (this.workingTree != null) {
            this.commitsByRef.put(this.currentRef, Collections.singletonList(this.workingTree.getCommitId()));
        }

        // The pending selection applies only while no selection exists, and only its still-known
        // roots survive; if none survive, the default below is used.
        if (this.selection == null && this.pendingSelection != null) {
            this.selection = this.filterSelection(this.pendingSelection);
        }

        // The default is the current root alone, unless the settings' selected flag is set or
        // there is no current root, in which case all roots are selected.
        if (this.selection == null) {
            if (!this.settings.isSelected() && this.currentRef != null) {
                this.selection = GraphRoot.ofRoot(this.currentRef);
            } else {
                this.selection = GraphRoot.ALL_ROOTS;
            }
        }

    }

    /**
     * Keeps only the roots known after the last reload. Example: {a, gone} becomes {a}, and {gone}
     * becomes null. All roots and null pass through unchanged.
     */
    public synchronized GraphRoot filterSelection(GraphRoot z) {
        if (z == GraphRoot.ALL_ROOTS) {
            return GraphRoot.ALL_ROOTS;
        } else if (z == null) {
            return null;
        } else {
            Set set = new HashSet();
            Iterator iterator = z.getRoots().iterator();

            while (iterator.hasNext()) {
                BranchItem2 item = (BranchItem2) iterator.next();
                if (this.allRefs.contains(item)) {
                    set.add(item);
                }
            }

            return set.isEmpty() ? null : GraphRoot.ofRoots(set);
        }
    }
}
