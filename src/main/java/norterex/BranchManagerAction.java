/*
 * Opens the branch manager for the one selected change. The action registers as a listener on the
 * changes model so its enabled state can follow the selection.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public final class BranchManagerAction extends ModelAction {

	public BranchManagerAction(@NotNull final ChangesModel model, @NotNull final WindowState context, @NotNull final Scope owner, @NotNull final DateFormatProvider refresher, @NotNull final RepoContext selection) {
		super(model, owner);
		this.context = context;
		this.refresher = refresher;
		this.selection = selection;
		model.addListener(this);
	}

	@Override
	protected boolean accepts(@NotNull final ChangesModel model) {
		// A single change is required because BranchManagerDialog asserts that this change is not
		// null and casts it to RepositoryEntry2.
		return super.accepts(model) && model.getSingleChange() != null;
	}

	@Override
	protected void openDialog(@NotNull final ChangesModel model) {
		BranchManagerDialog.open(model, this.context, this.scope, this.refresher, this.selection);
	}

	@NotNull
	private final WindowState context;
	@NotNull
	private final DateFormatProvider refresher;
	@NotNull
	private final RepoContext selection;

}
