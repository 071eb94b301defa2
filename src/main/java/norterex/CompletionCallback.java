package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Told of each commit a log task's walk visits: a commit the walk's filter left out is taken off
 * the frontier, so no later task walks from it again.
 */
final class CompletionCallback implements VisitListener {
	private final LogTask2 task;

	CompletionCallback(@NotNull LogTask2 task) {
		this.task = task;
	}

	public void onCommitUpdated(CommitInfo2 commit, boolean included) {
		if (!included)
			this.task.state.removeFrontier(commit);
	}
}
