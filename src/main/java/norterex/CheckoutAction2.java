/*
 * Checks out the commit chosen in the log window. The action counts as applicable only when
 * exactly one commit with a file is selected. Running it asks the user for checkout options and
 * queues a CheckoutOperation on the host's command queue. The three overrides at the end cast the
 * generic context to CommitSelection and pass it to the typed methods.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

final class CheckoutAction2 extends SelectionActionBase {
    private final LogHost host;

    public CheckoutAction2(final CommitSelection selectionModel, @NotNull final LogHost host) {
        super(selectionModel);
        if (host == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        this.host = host;
        // Registers the action with the selection so its applicability can be rechecked when the
        // selection changes.
        selectionModel.addAction(this);
    }

    protected boolean isApplicable(@NotNull final CommitSelection selectionModel) {
        if (selectionModel == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        // getSingleCommit(false) is null when zero or several commits are selected, or when the
        // single commit has no file, so checkout is offered only for exactly one commit that has a
        // file.
        return super.isApplicable(selectionModel) && selectionModel.getSingleCommit(false) != null;
    }

    protected void runOn(@NotNull final CommitSelection selectionModel) {
        if (selectionModel == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        // show returns null when the user cancels the dialog. Otherwise it returns the choices
        // that the operation below is built from.
        final CheckoutChoice show = CheckoutChoice.show((RowItem) Assertions.notNull(selectionModel.getSingleCommit(false)), selectionModel.getBranches(), selectionModel.getRepoState(), this.host.getSelectionRegistry());
        if (show == null) {
            return;
        }
        // The operation is queued, not run here. The PrefixFilter labels its output with "Check
        // Out".
        this.host.getCommandQueue().runCommand(new CheckoutOperation(selectionModel.getRepoFile(), show, false), new PrefixFilter("Check Out"));
    }

    @Override
    protected boolean isApplicable(final ActionMap2 model) {
        return this.isApplicable((CommitSelection) model);
    }

    @Override
    protected void run(final Object context) {
        this.runOn((CommitSelection) context);
    }

    @Override
    protected boolean isApplicable(final Object context) {
        return this.isApplicable((CommitSelection) context);
    }
}
