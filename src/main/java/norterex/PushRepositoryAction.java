package norterex;

import java.util.Collections;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Pushes refs of the selected repository to its origin remote: the push dialog chooses the refs,
 * after a check in the background whether the push needs force.
 */
public final class PushRepositoryAction extends ChangesAction<ChangesModel> {
	private final AppContext context;
	private final RepoSource repositories;

	public PushRepositoryAction(@NotNull ChangesModel model, @NotNull ActionContext host, @NotNull AppContext context, @NotNull RepoSource repositories) {
		super(model, host);
		this.context = context;
		this.repositories = repositories;
		model.register(this);
	}

	@Override
	protected boolean isApplicable(@NotNull ChangesModel model) {
		return super.isApplicable(model) && model.getSingleChange() != null;
	}

	@Override
	protected void performAction(@NotNull ChangesModel model) {
		RepositoryEntry2 entry = model.getSingleChange();
		DialogOwner owner = this.host.getOwner();
		if (!checkRepository(entry, PushStrings.getTitle(), owner)) {
			return;
		}
		Map origins = PullAction.findOrigins(Collections.singleton(entry), owner, PushStrings.getTitle());
		if (origins == null) {
			return;
		}
		PushChecker checker = PushChecker.create(entry, this.repositories, this.context.getGraphModel());
		PushDialogPage dialog = new PushDialogPage(origins, entry.createView(), this.context.getProjectSettings(entry).getPushSettings(), checker, owner);
		if (!dialog.isConfirmed()) {
			return;
		}
		this.host.getRunner().execute(new PushAction(dialog.getPushPlan()), new PrefixFilter(PushStrings.getTitle()));
	}
}
