/*
 * Changes-view action that opens either one selected directory with the configured external
 * command, or the selected files through the compare factory. It applies when the base rules pass
 * and there are selected files, or a single directory whose selection matches a set holding only
 * FileState.DEFAULT. Opening files asks for confirmation above the configured limit and then runs
 * an OpenFilesOperation on the action's runner.
 */
package norterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class OpenFilesAction extends ChangesAction {
	private final CompareFactory fileOpener;
	private final SettingsContext context;

	public static void openFiles(List list, CompareFactory fileOpener, SettingsContext context, ActionContext actionContext) {
		// The same label serves as both the dialog title and the action word in the messages.
		if (!confirmLargeSelection(list, context.getSettings(), actionContext.getOwner(), OpenMessages.getOpenLabel(), OpenMessages.getOpenLabel())) {
			return;
		}
		actionContext.getRunner().run(new OpenFilesOperation(list, fileOpener));
	}

	public OpenFilesAction(ChangesModel changes, CompareFactory fileOpener, SettingsContext context, ActionContext actionContext) {
		super(changes, actionContext);
		if (fileOpener == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		if (context == null) {
			throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
		}
		this.fileOpener = fileOpener;
		this.context = context;
		changes.addListener(this);
	}

	protected boolean isApplicable(ChangesModel changes) {
		if (changes == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (!super.isApplicable(changes)) {
			return false;
		}
		if (changes.getFileSelection().hasFiles()) {
			return true;
		}
		DirectorySelection selection = changes.getDirectorySelection();
		TreeNode change = selection.getSingleDirectory();
		return change != null && change.isDirectory() && selection.matchesStates(Collections.singleton(FileState.DEFAULT));
	}

	protected void performOpen(ChangesModel changes) {
		if (changes == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		// A single directory takes precedence here, so it is opened even when files are also
		// selected, although isApplicable checks files first.
		TreeNode change = changes.getDirectorySelection().getSingleDirectory();
		if (change != null) {
			openSingleSelection(change, this.context, this.host.getOwner());
		}
		else {
			// Copies the entries into a new list before handing them to the background operation.
			openFiles(new ArrayList(changes.getFileSelection().getEntries()), this.fileOpener, this.context, this.host);
		}
	}

	private static boolean confirmLargeSelection(List list, EditorSettings settings, DialogOwner owner, String title, String action) {
		int maxOpenFiles = settings.getMaxOpenFiles();
		// With a limit of 50, 50 files open without asking and 51 show the confirm dialog.
		if (list.size() <= maxOpenFiles) {
			return true;
		}
		return DialogFacade.confirm(title, OpenMessages.getConfirmOpenMessage(list.size(), action), OpenMessages.getLimitWarningMessage(maxOpenFiles, action), action, false, owner);
	}

	private static void openSingleSelection(TreeNode change, SettingsContext context, DialogOwner owner) {
		DirectoryCommand directoryCommand = context.getSettings().getDirectoryCommand();
		// Without a configured directory command, an explanatory message is shown and nothing
		// runs.
		if (directoryCommand.getFileStarter().getCommand() == null) {
			DialogFacade.showMessage2(OpenMessages.getOpenLabel(), OpenMessages.getCannotOpenDirectoryMessage(), OpenMessages.getNoDirectoryCommandMessage(), false, owner);
			return;
		}
		directoryCommand.openDirectory(change.getEntry(false).getFile(), context.getConfig(), owner);
	}

	@Override
	protected boolean isApplicable(ActionMap2 target) {
		// The generic overrides cast to ChangesModel, and any other type throws
		// ClassCastException.
		return isApplicable((ChangesModel) target);
	}

	@Override
	protected void perform(Object obj) {
		performOpen((ChangesModel) obj);
	}

	@Override
	protected boolean isApplicable(Object obj) {
		return isApplicable((ChangesModel) obj);
	}
}
