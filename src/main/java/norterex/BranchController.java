/*
 * Coordinates which branch roots the commit graph shows. It reads and writes selection state in
 * BranchModel, turns a selection into a sorted commit list through collectSelected, and pushes
 * that list to GraphController.updateRoots. Within this class, applySelection is where the live
 * selection changes; it also updates the CommitView settings and then notifies registered
 * listeners. Graph changes from the source arrive through a RepositoryListener2 registered in the
 * constructor, which notifies these same listeners later through EdtRunner.
 */
package norterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public final class BranchController {
    private final BranchModel state;
    private final CommitView settings;
    final ListenerList listeners;
    private final GraphController source;

    public BranchController(GraphController source, BranchModel state, CommitView settings) {
        this.source = source;
        this.state = state;
        this.settings = settings;
        this.listeners = new ListenerList();
        // Registering here means every update from source ends in this controller's listeners
        // being notified; see RepositoryListener2.
        source.addListener(new RepositoryListener2(this));
    }

    public Set getBranches() {
        return this.state.getAllRefs();
    }

    public BranchItem2 getSelectedRef() {
        return this.state.getCurrentRef();
    }

    /**
     * Only records a pending selection; BranchModel.reload applies it later, and only while no
     * selection is set yet.
     */
    public void select(GraphRoot z) {
        this.state.setPendingSelection(z);
    }

    /**
     * Returns the ref name of the first root in the current selection, or null when there are no
     * roots or that root is not a RefUri, such as a StashRoot. With several roots, which one comes
     * first depends on the iteration order of getRoots().
     */
    public RefName2 getHead() {
        BranchItem2 item = null;
        Iterator iterator = this.state.getSelection().getRoots().iterator();
        if (!iterator.hasNext()) return null;
        item = (BranchItem2) iterator.next();
        if (!(item instanceof RefUri)) return null;
        return ((RefUri) item).getKey2();
    }

    public GraphRoot getSelection() {
        return (GraphRoot) this.state.getSelection();
    }

    public boolean applySelection(GraphRoot z) {
        if (z == null) {
            return false;
        } else {
            // Every root must be one that BranchModel currently knows about, unless all roots are
            // selected.
            Assertions.check(z == GraphRoot.ALL_ROOTS || this.state.getAllRefs().containsAll(z.getRoots()));
            List list = collectSelected(z, this.state.getCommitsByRef(), this.source.getModel());
            this.state.setSelection(z);
            this.settings.setCallback(z);
            // The CommitView is made visible only for the all-branches selection.
            this.settings.setVisible(z == GraphRoot.ALL_ROOTS);
            // The commit list is passed only when the repository's git side is enabled; otherwise
            // null is passed.
            this.source.updateRoots(this.source.getModel().getGitRepo().isEnabled() ? list : null);
            // Listeners are notified only after the model, settings and graph have all been
            // updated.
            this.listeners.notifyListeners(this);
            return true;
        }
    }

    /**
     * Searches linearly through the refs that have commits for one equal to a RefUri wrapping ref.
     * It returns false when none matches; otherwise it applies a single-root selection built from
     * the stored key.
     */
    public boolean selectRef(@NotNull RefName2 ref) {
        RefUri v = new RefUri(ref);
        Iterator iterator = this.state.getCommitsByRef().keySet().iterator();

        BranchItem2 iter;

        do {
            if (!iterator.hasNext()) {
                return false;
            }

            iter = (BranchItem2) iterator.next();
        } while (!iter.equals(v));

        return this.applySelection(GraphRoot.ofRoot(iter));
    }

    /**
     * Recomputes the selected commit list and returns the id of the first commit in
     * CommitInfoComparator order, or null when nothing is selected or the list is empty.
     */
    public CommitId2 getTargetCommit() {
        GraphRoot v = this.state.getSelection();
        if (v == null) {
            return null;
        } else {
            List list = collectSelected(v, this.state.getCommitsByRef(), this.source.getModel());
            return list.isEmpty() ? null : ((CommitInfo) list.get(0)).getCommitId();
        }
    }

    /**
     * Builds the menu's extra choices from the remembered selections in settings. Each one is
     * narrowed to known refs by filterSelection, and entries that vanish, that equal all roots, or
     * that hold exactly the working-tree branch are dropped, since BranchMenuButton lists those
     * separately. The rest are deduplicated and sorted by label.
     */
    public List getAllSelections() {
        BranchItem2 current = this.state.getCurrentRef();
        GraphRoot currentRoot = current != null ? GraphRoot.ofRoot(current) : null;
        List list = new ArrayList();
        Iterator<GraphRoot> iterator = this.settings.getChildren().iterator();

        while (iterator.hasNext()) {
            GraphRoot v1 = this.state.filterSelection(iterator.next());
            if (v1 != null && v1 != GraphRoot.ALL_ROOTS && (currentRoot == null || !currentRoot.getRoots().equals(v1.getRoots()))) {
                list.add(v1);
            }
        }

        List list1 = GraphRoot.removeDuplicates(list);
        Collections.sort(list1, new BranchSorter(this));
        return list1;
    }

    public void refresh() {
        List list;
        // Only when git is enabled is the model reloaded and the commit list rebuilt; reload
        // always leaves a non-null selection, which the notNull check relies on.
        if (this.source.getModel().getGitRepo().isEnabled()) {
            this.state.reload(this.source.getModel());
            list = collectSelected(Assertions.notNull(this.state.getSelection()), this.state.getCommitsByRef(), this.source.getModel());
        } else {
            list = null;
        }

        this.source.updateRoots(list);
    }

    public void addListener(ValueCallback z) {
        this.listeners.add(z);
    }

    /**
     * For all roots, takes every new commit from the model. Otherwise it unions the commits stored
     * for each selected ref, skipping refs with no entry and ids that the model cannot resolve.
     * The set removes commits shared by two refs, and the result is sorted with
     * CommitInfoComparator.
     */
    private static List collectSelected(GraphRoot v, Map commitsByRef, CommitGraphModel x) {
        Set set = new HashSet();
        if (v == GraphRoot.ALL_ROOTS) {
            set.addAll(x.getNewCommits());
        } else {
            Iterator iterator = v.getRoots().iterator();

            while (iterator.hasNext()) {
                BranchItem2 item = (BranchItem2) iterator.next();
                List commitList = (List) commitsByRef.get(item);
                if (commitList != null) {
                    Iterator iter2 = commitList.iterator();

                    while (iter2.hasNext()) {
                        CommitId2 commitId = (CommitId2) iter2.next();
                        CommitInfo commit = x.getCommit(commitId);
                        if (commit != null) {
                            set.add(commit);
                        }
                    }
                }
            }
        }

        ArrayList list = new ArrayList(set);
        Collections.sort(list, new CommitInfoComparator());
        return list;
    }
}
