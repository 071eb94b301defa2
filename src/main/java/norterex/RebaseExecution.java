/*
 * Finishes preparing a rebase page. When a refresh result exists, it is applied and listeners are
 * attached to the commit table and the mode selector. In every case HEAD is then read and
 * preselected, and the rebasable rows and selection state are recomputed. Only after that is the
 * page marked initialized.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

class RebaseExecution implements Executable {

	final CommandResult delegate;
	final RebaseDialog owner;

	RebaseExecution(RebaseDialog rebasedialog, CommandResult executable) {
		owner = rebasedialog;
		delegate = executable;
	}

	public void execute(@NotNull DialogOwner config) {
		if (delegate != null) {
			delegate.apply(config);
			owner.commitTable.addModelListener(new TableRefresher(this));
			owner.commitTable.addSelectionListener(new SelectionRefresher(this));
			owner.rebaseModeSelector.addListener(new ActionRefresher(this));
		}
		owner.headCommit = Assertions.notNull(owner.repo.getCurrentRef());
		owner.graphPanel.setPreselected(owner.headCommit);
		owner.updateRebasableCommits();
		owner.reload();
		owner.clearError();
		owner.initialized = true;
	}
}
