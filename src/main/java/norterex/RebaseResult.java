/*
 * Hands the collected file changes to the runner's file list, together with the current-branch
 * change if any. If the walk was cancelled it returns first. Otherwise the runner's flag is set
 * true under that flag's own lock.
 */
package norterex;

import java.util.List;

import org.jetbrains.annotations.NotNull;

class RebaseResult implements Executable {

	final CancelToken monitor;
	final List targets;
	final ResultHolder stateHolder;
	final RebaseRunner2 owner;

	RebaseResult(RebaseRunner2 rebaserunner2, CancelToken progressmonitor, List list, ResultHolder resulthandler) {
		owner = rebaserunner2;
		monitor = progressmonitor;
		targets = list;
		stateHolder = resulthandler;
	}

	public void execute(@NotNull DialogOwner config2) {
		synchronized (owner.stateHolder) {
			if (monitor.isCancelled()) {
				return;
			}
			owner.stateHolder.set(Boolean.TRUE);
		}
		owner.resultHandler.setFiles(targets, (FileChange) stateHolder.get());
	}
}
