/*
 * Offers checking out a commit when the changes model holds exactly one repository. The action
 * registers itself with the model and enables itself through accept. On perform it asks for a
 * commit in a dialog and hands a checkout of it to the host's runner.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Action that opens the checkout dialog for exactly one selected repository, then checks out the
 * chosen commit.
 */
public final class CheckoutCommitAction extends ChangesAction {

    private final LogContext context;

    public CheckoutCommitAction(ChangesModel changesModel, LogContext context, ActionContext actionHost) {
        super(changesModel, actionHost);
        this.context = context;
        changesModel.register(this);
    }

    protected boolean accept(@NotNull ChangesModel changesModel) {
        // getSingleChange is non-null only when exactly one repository is selected, so this check
        // keeps the notNull assertion in showCheckoutDialog from failing.
        return super.accept(changesModel) && changesModel.getSingleChange() != null;
    }

    protected void showCheckoutDialog(@NotNull ChangesModel changesModel) {
        RepositoryEntry2 repositoryEntry = (RepositoryEntry2) Assertions.notNull(changesModel.getSingleChange());
        DialogOwner owner = super.host.getOwner();
        if (!canOpenDialog(repositoryEntry, "Check Out", owner)) {
            return;
        }
        CheckoutCommitDialog dialog = new CheckoutCommitDialog(repositoryEntry.createView(), context, owner);
        if (!dialog.isConfirmed()) {
            return;
        }
        // The chosen commit is wrapped as an ObjectRef, so it is checked out by its id rather than
        // as a branch, and force is false.
        CheckoutChoice choice = CheckoutChoice.of(new ObjectRef(dialog.getSelectedCommit()));
        super.host.getRunner().execute(new CheckoutOperation(repositoryEntry, choice, false), new PrefixFilter("Check Out"));
    }

    @Override
    protected boolean accept(ActionMap2 target) {
        return accept((ChangesModel) target);
    }

    @Override
    protected void perform(Object obj) {
        showCheckoutDialog((ChangesModel) obj);
    }

    @Override
    protected boolean accept(Object obj) {
        return accept((ChangesModel) obj);
    }
}
