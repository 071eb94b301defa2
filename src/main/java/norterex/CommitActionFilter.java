/*
 * Decides whether a commit command can run on the selection in the changes model, and runs it
 * there. acceptsCommit has two cases. When a commit entry is selected among the directories, it
 * needs no changes selected and a LOCAL, REMOTE or STASH kind. Otherwise it needs selected files
 * with a conflicted, modified, removed or unchanged type. handleCommit resolves the repository
 * entry to act on, by asking for a submodule or by taking it from the file selection, and hands it
 * to the command handler with the host's command queue and log state.
 */
package norterex;

import java.util.Set;

import org.jetbrains.annotations.NotNull;

public final class CommitActionFilter extends CommitFilterBase {
    /**
     * Directory kinds for which a commit selection qualifies.
     */
    private static final Set commitColumns = ChangeKind3.setOf(ChangeKind3.LOCAL, ChangeKind3.REMOTE, ChangeKind3.STASH);
    /**
     * File change types for which a file selection qualifies.
     */
    private static final Set fileColumns = ChangeType3.setOf(ChangeType3.conflicted, ChangeType3.modified, ChangeType3.removed, ChangeType3.unchanged);
    /**
     * Runs the command; named detailsModel, but it holds the CommandHandler passed as
     * commitController.
     */
    private final CommandHandler detailsModel;

    public CommitActionFilter(@NotNull final ChangesModel detailsPanel, @NotNull final CommandHandler commitController, @NotNull final LogHost logController) {
        super(detailsPanel, logController);
        if (detailsPanel == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (commitController == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        if (logController == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        this.detailsModel = commitController;
        // Registers this filter with the changes model so it is asked again when the selection
        // changes.
        detailsPanel.addChange(this);
    }

    protected boolean acceptsCommit(@NotNull final ChangesModel detailsModel) {
        if (detailsModel == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (!super.isApplicable(detailsModel)) {
            return false;
        }
        final DirectorySelection selectedRowsInColumn = detailsModel.getSelectedDirectories();
        // Example: a selected LOCAL entry with no changes selected is accepted. The same entry
        // with a change also selected is refused, even when files qualify, because the file branch
        // is not reached.
        if (selectedRowsInColumn.isCommitSelection()) {
            return !detailsModel.hasSelectedChanges() && selectedRowsInColumn.containsAny(CommitActionFilter.commitColumns);
        }
        final FileSelection selectedRows = detailsModel.getSelectedFiles();
        return selectedRows.hasEntries() && selectedRows.containsAny(CommitActionFilter.fileColumns);
    }

    protected void handleCommit(@NotNull final ChangesModel detailsModel) {
        if (detailsModel == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        final Change selectedChange = detailsModel.getSelectedDirectories().getChange();
        RepoEntry2 selectSubmodule;
        // A change on the directory selection means a submodule has to be picked. A null result
        // means the dialog was cancelled, and nothing runs.
        if (selectedChange != null) {
            selectSubmodule = SubmoduleChoiceDialog.choose(selectedChange, LogStrings.getLogTitle(), LogStrings.getLogTitle(), null, this.host.getSelectionRegistry());
            if (selectSubmodule == null) {
                return;
            }
        } else {
            // Without a change the file selection must supply the entry. acceptsCommit has already
            // required selected files in this case.
            selectSubmodule = (RepoEntry2) Assertions.notNull(detailsModel.getSelectedFiles().getRepoEntry());
        }
        this.detailsModel.execute(selectSubmodule, this.host.getCommandQueue(), this.host.getLogState());
    }

    @Override
    protected boolean isApplicable(final ActionMap2 model) {
        return this.acceptsCommit((ChangesModel) model);
    }

    @Override
    protected void run(final Object context) {
        this.handleCommit((ChangesModel) context);
    }

    @Override
    protected boolean isApplicable(final Object context) {
        return this.acceptsCommit((ChangesModel) context);
    }
}
