/*
 * Menu action that cherry-picks the selected log commits into the working tree. cherryPick
 * validates the selection and optionally confirms unpushed commits. It then asks either for a
 * merge mode, for several commits or a single commit, or for a parent, for a merge commit when
 * unpushed checking is off. It optionally checks merge sources per commit, then hands a
 * CherryPickCommand to the context's runner. Any cancelled dialog or failed check returns without
 * running anything.
 */
package norterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class CherryPickAction extends SelectionActionBase {
    private final boolean checkUnpushed;

    private final RepoSource gitSession;
    private final Attributes listener;
    private final ActionContext context;

    public CherryPickAction(CommitSelection context, boolean checkUnpushed, RepoSource gitSession, Attributes listener, ActionContext actionEnv) {
        super(context);

        this.checkUnpushed = checkUnpushed;

        this.gitSession = gitSession;
        this.listener = listener;
        this.context = actionEnv;
        context.register(this);
    }

    protected void cherryPick(CommitSelection context) {
        if (context == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");

        List<RowItem> items = context.getCommits(false);
        try {
            CommitSelectionValidator.checkCherryPickable(items);
        } catch (ValidationException exception) {
            DialogFacade.showWarning("Cherry-Pick", "Cherry-pick is not possible.", exception.getMessage(), false, this.context.getOwner());
            return;
        }

        if (checkUnpushed) {
            boolean bOrphan = false;
            for (RowItem sel : items) {
                // The loop only ORs results, so once one commit fails the update-time check the
                // flag stays true.
                bOrphan = bOrphan || !BranchTracking.isValidUpdateTime(sel);
            }
            if (bOrphan) {
                // Declining the prompt aborts the whole cherry-pick.
                if (!DialogFacade.confirm("Cherry-Pick", "Do you want to cherry-pick unpushed commits?", CherryPickTexts.getCherryPickTooltip(), "Cherry-Pick", true, this.context.getOwner())) {
                    return;
                }
            }
        }

        PathResolver2 rf = context.getRepoFile();

        List<CommitId2> ids;
        Integer selParent;
        // A one-element array lets askMergeMode hand back the auto-commit choice alongside its
        // boolean result.
        boolean[] bAutoCommit = new boolean[1];
        if (items.size() > 1) {
            if (!askMergeMode("This will cherry-pick merge the selected commits into the Working Tree.", bAutoCommit)) {
                return;
            }

            ids = new ArrayList<CommitId2>();
            // The log lists the newest commit first; they are picked oldest first.
            for (RowItem i : items) {
                // Inserting at index 0 reverses the order: items [C3, C2, C1] become ids [C1, C2,
                // C3].
                ids.add(0, i.getId());
            }
            selParent = null;
        } else {
            RowItem mergeNode = (RowItem) items.get(0);
            List refs = mergeNode.getParents();
            // The parent dialog is offered only for a commit with two or more parents and only
            // when checkUnpushed is false; otherwise the merge-mode question is asked instead.
            if (refs.size() >= 2 && !checkUnpushed) {
                ParentSelectDialog dlg = new ParentSelectDialog("Cherry-Pick", "Cherry-Pick", "Select the merge commit's parent to determine the branch for which the changes should be cherry-picked to the Working Tree.", null, "Cherry-Pick", refs, this.context.getOwner());
                if (!dlg.isConfirmed()) {
                    return;
                }
                ids = Collections.singletonList(mergeNode.getCommitId());
                // The parent number is 1-based. No merge mode is asked on this path, so
                // bAutoCommit stays false.
                selParent = dlg.getSelectedParent();
            } else {
                if (!askMergeMode("This will cherry-pick merge the selected commit into the Working Tree.", bAutoCommit)) {
                    return;
                }
                ids = Collections.singletonList(mergeNode.getCommitId());
                selParent = null;
            }
        }

        if (checkUnpushed) {
            for (CommitId2 ref : ids) {
                Boolean isSourceMerged = MergeSourceChecker.checkMergeSources(rf, ref, true, gitSession, listener, this.context.getOwner());
                // Only an explicit FALSE aborts; TRUE or null lets the pick go on to the next
                // commit.
                if (Boolean.FALSE.equals(isSourceMerged)) {
                    return;
                }
            }
        }

        this.context.getRunner().execute(new CherryPickCommand(rf, ids, selParent, bAutoCommit[0]), new PrefixFilter("Cherry-Pick"));
    }

    protected boolean isCherryPickable(CommitSelection context) {
        if (context == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");

        if (!super.isApplicable(context)) {
            return false;
        }

        List<RowItem> items = context.getCommits(false);
        // Applicable only if the base class accepts the selection and at least one commit is
        // selected.
        return items.size() > 0;
    }

    private boolean askMergeMode(String message, boolean[] bAutoCommit) {
        int i = DialogFacade.askChoice("Cherry-Pick", "Do you want to cherry-pick merge?", message, "Cherry-Pick & Commit", "Just Cherry-Pick", false, false, this.context.getOwner());
        // 8: cherry-pick and commit, 4: cherry-pick only
        if (i != 8 && i != 4) {
            // Any other answer, such as closing the dialog, counts as cancel and leaves
            // bAutoCommit untouched.
            return false;
        }
        bAutoCommit[0] = i == 8;
        return true;
    }

    /**
     * Each overload casts its context to CommitSelection and routes to the same check, so a
     * context of another type throws ClassCastException.
     */
    protected boolean isApplicable(ActionMap2 context) {
        return isCherryPickable((CommitSelection) context);
    }

    protected void run(Object context) {
        cherryPick((CommitSelection) context);
    }

    protected boolean isApplicable(Object context) {
        return isCherryPickable((CommitSelection) context);
    }
}
