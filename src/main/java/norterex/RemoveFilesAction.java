package norterex;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Removes the given files from version control, repository by repository: git rm --cached keeps
 * them in the working tree, git rm deletes them.
 */
public final class RemoveFilesAction extends AbstractCommandRunner {

	private final boolean keepFiles;

	public RemoveFilesAction(@NotNull Collection entries, boolean keepFiles) {
		super(entries);
		this.keepFiles = keepFiles;
	}

	/**
	 * Shows the remove dialog for the entries: the command for the files chosen there, kept or
	 * deleted as chosen, or null when the dialog is cancelled.
	 */
	@Nullable
	public static RemoveFilesAction choose(@NotNull List entries, @NotNull RemovalOptions options, @NotNull DialogOwner owner) {
		RepositoryFiles files = new RepositoryFiles();
		for (Iterator it = entries.iterator(); it.hasNext();) {
			RepoEntry2 entry = (RepoEntry2) it.next();
			File file = entry.getFile();
			files.add(entry, file.isDirectory() ? FileKind.DIRECTORY : file.exists() ? FileKind.FILE : FileKind.MISSING);
		}
		RemoveFilesDialog dialog = new RemoveFilesDialog(files, options, owner);
		RepoSet selection = dialog.isConfirmed() ? dialog.getSelection() : null;
		if (selection == null) {
			return null;
		}
		List chosen = new ArrayList();
		for (Iterator it = selection.getRoots().iterator(); it.hasNext();) {
			chosen.addAll(selection.getEntries((PathResolver2) it.next()));
		}
		return new RemoveFilesAction(chosen, dialog.isKeepWorkingTree());
	}

	protected void runForRepository(List paths, CommandParams repository, Reporter reporter, CollectingHandler handler, ProgressReporter progress, CancelToken cancel) throws DetailedException {
		CommandException.checkCancelled(cancel);
		log.info("Remove " + paths.size() + " file(s) in " + repository.getDirectory());
		repository.getCommitOperations().processItemsFlag(paths, keepFiles, reporter.getMonitor(), new ProgressReporterAdapter(progress));
		handler.handle(paths, ChangeType.UPDATED, false);
	}
}
