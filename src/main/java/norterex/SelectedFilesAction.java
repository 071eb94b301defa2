package norterex;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Runs a command (stage, unstage, discard, mark resolved, remove) on the files selected in the Files view,
 * or else on the directories selected in the Directories view, after the user confirms when a
 * question is given.
 */
public final class SelectedFilesAction extends ChangesAction<ChangesModel> {
	@NotNull
	private final String title;
	@Nullable
	private final String question;
	@NotNull
	private final Function<List, CommandRunner> command;

	public SelectedFilesAction(@NotNull ChangesModel model, @NotNull ActionContext host, @NotNull String title, @Nullable String question, @NotNull Function<List, CommandRunner> command) {
		super(model, host);
		this.title = title;
		this.question = question;
		this.command = command;
		model.register(this);
	}

	@Override
	protected boolean isEnabledFor(ChangesModel model) {
		return super.isEnabledFor(model) && (model.getSelectedFiles().hasFiles() || !model.getSelectedDirectories().getSelectedDirectories().isEmpty());
	}

	@Override
	protected void performAction(@NotNull ChangesModel model) {
		List entries = new ArrayList();
		for (Object node : model.getSelectedFiles().hasFiles() ? model.getSelectedFiles().getFiles() : model.getSelectedDirectories().getSelectedDirectories()) {
			entries.add(((TreeNode)node).getEntry(true));
		}
		if (this.question != null && !DialogFacade.confirm(this.title, this.question, null, this.title, true, this.host.getOwner())) {
			return;
		}
		// The command may ask the user first; null means it was cancelled.
		CommandRunner runner = this.command.apply(entries);
		if (runner != null) {
			this.host.getRunner().execute(runner, new PrefixFilter(this.title));
		}
	}
}
