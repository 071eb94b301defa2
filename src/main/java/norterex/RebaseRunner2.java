/*
 * Background command that walks the selected commits in a freshly opened repository and collects
 * change entries per path through a CancellableCollector. From these it builds one FileChange per
 * path. With several commits, a path is kept only if it has at least as many entries as there are
 * commits. Only the selected commit's entry defines the change, and every commit's entry is then
 * attached as history. The sorted list and the change matching currentBranch go back in a
 * RebaseResult, and the repository is closed on every exit.
 */
package norterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

final class RebaseRunner2 extends AbstractCommand {

	private final RepositoryFactory2 sessionFactory;
	private final PathResolver2 repo;
	private final CommitSelection2 selection;
	final BooleanFlag stateHolder;
	private final FilePath currentBranch;
	final FileListView resultHandler;

	public RebaseRunner2(@NotNull CommitSelection2 selection2, PathResolver2 repository, RepositoryFactory2 sessionFactory2, FileListView filehandler, BooleanFlag resulthandler, FilePath treepath,
	                     @NotNull DialogOwner context) {
		super(context);
		selection = selection2;
		repo = repository;
		sessionFactory = sessionFactory2;
		resultHandler = filehandler;
		stateHolder = resulthandler;
		currentBranch = treepath;
	}

	@Override
	protected Executable perform(@NotNull ProgressReporter progressreporter, @NotNull CancelToken progressmonitor, @NotNull DialogOwner config2) throws CommandException {
		CommandException.checkCancelled(progressmonitor);
		GitRepository localrepo = sessionFactory.openRepository(repo.getRootDirectory());
		try {
			ResultHolder resultholder = new ResultHolder();
			Results results = Results.create();
			CancellableCollector cancellablecollector = new CancellableCollector(this, results, progressmonitor);
			ChangeWalker changewalker = new ChangeWalker(localrepo, ChangeWalkMode.DETECT_RENAMES);
			List list = selection.getCommits();
			CommitId2 commitid = selection.getSelectedCommit();
			try {
				changewalker.walk(list, selection.getFocusedCommit(), cancellablecollector);
			} catch (WalkException walkexception) {
				throw new CommandException(walkexception);
			}
			HashMap hashmap = new HashMap();
			int j = list.size();
			for (FilePath menuentry : (List<FilePath>) MenuEntryUtil.toList(results.getPaths())) {
				Set set = results.getEntries(menuentry);
				// A path with fewer entries than selected commits is skipped; for example, 3
				// commits with entries from only 2 drop the path. A single commit keeps every
				// path.
				if (j > 1 && set.size() < j) {
					continue;
				}
				for (CollectedEntry collectedentry2 : (Set<CollectedEntry>) set) {
					CommitId2 commitid1 = collectedentry2.getCommitId();
					// With commits selected, only the entry from the selected commit builds the
					// FileChange.
					if (list.size() > 0 && (commitid1 == null || !commitid1.equals(commitid))) {
						continue;
					}
					FilePath menuentry1 = collectedentry2.getPath();
					FileChange filechange = new FileChange(menuentry1, collectedentry2.getKind());
					filechange.setStartRef(commitid);
					filechange.setRenameInfo(collectedentry2.getRenameInfo());
					filechange.setModification(collectedentry2.getModification());
					filechange.setEndRef(collectedentry2.getEndRef());
					hashmap.put(menuentry1, filechange);
					// The change whose target equals currentBranch is kept for RebaseResult.
					if (filechange.getTarget().equals(currentBranch)) {
						resultholder.set(filechange);
					}
				}
				// This second pass relies on the first pass having created the path's FileChange;
				// null-id entries are skipped.
				for (CollectedEntry collectedentry3 : (Set<CollectedEntry>) set) {
					CommitId2 commitid2 = collectedentry3.getCommitId();
					if (commitid2 == null) {
						continue;
					}
					FileChange filechange1 = (FileChange) Assertions.notNull(hashmap.get(collectedentry3.getPath()));
					filechange1.addEntry(new FileChangeEntry(commitid2, collectedentry3.getModification()));
				}
			}
			ArrayList arraylist = new ArrayList(hashmap.values());
			// The list is sorted by target name through RebaseTargetComparator.
			Collections.sort(arraylist, new RebaseTargetComparator(this));
			return new RebaseResult(this, progressmonitor, arraylist, resultholder);
		} finally {
			// The repository is closed even when the walk fails or is cancelled.
			localrepo.closeRepository();
		}
	}
}
