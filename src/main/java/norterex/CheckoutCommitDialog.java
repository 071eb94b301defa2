package norterex;

import java.awt.Container;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

/**
 * Dialog for choosing the one commit the working tree is checked out at.
 */
final class CheckoutCommitDialog extends AbstractCommitListPanel {

	public CheckoutCommitDialog(RepoView repositoryView, LogContext context, @NotNull DialogOwner owner) {
		super(RepositoryScope.create(repositoryView), "Check out a commit", CheckoutStrings.getTooltip(), null, context, owner);
		setTitle("Check Out");
		getOkAction().setText("Check Out");
	}

	@Override
	protected void fill(RepositoryChooser repositorySelection) throws ValidationException {
		repositorySelection.validateSelection("Select exactly one commit to check out.");
	}

	@Override
	protected JComponent createComponent(Container container) {
		JComponent component = super.createComponent(container);
		getListHelper().setListEnabled(true);
		return component;
	}

	public CommitId2 getSelectedCommit() {
		// Non-null only because fill() demands exactly one selection.
		return ((RepositoryEntry) Assertions.notNull(getListHelper().getSelectedRepository())).getDescriptor();
	}
}
