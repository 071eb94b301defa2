package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Opens the index editor of the selected file: its working tree and index versions side by side,
 * the edited index version staged on save.
 */
public final class IndexEditorAction extends ChangesAction<ChangesModel> {
	private final MergeFactory2 mergeFactory;

	public IndexEditorAction(@NotNull ChangesModel model, @NotNull ActionContext host, @NotNull MergeFactory2 mergeFactory) {
		super(model, host);
		this.mergeFactory = mergeFactory;
		model.register(this);
	}

	@Override
	protected boolean isEnabledFor(ChangesModel model) {
		return super.isEnabledFor(model) && model.getSelectedFiles().getSelectedEntry() != null;
	}

	@Override
	protected void performAction(@NotNull ChangesModel model) {
		RepoEntry2 entry = model.getSelectedFiles().getSelectedEntry();
		CommandPanelHost runner = this.host.getRunner();
		runner.run(new StageFileLoader(entry, this.mergeFactory, runner));
	}
}
