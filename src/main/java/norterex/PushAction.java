/*
 * Pushes each repository of a prepared PushPlan. The plan's refs are handed to the base command,
 * which calls runOn for each repository entry. runOn looks up that entry's item, pushes its ref
 * mapping to the chosen remote (forcing if the item says so) and then reports the entry as pushed.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public final class PushAction extends PerRepositoryCommand {

	private final PushPlan refPlan;

	public PushAction(@NotNull PushPlan refPlan) {
		super(refPlan.getRefs());

		this.refPlan = refPlan;
	}

	@Override
	protected void runOn(@NotNull RepoEntry2 clientEntry,
						 @NotNull CommandParams params,
						 @NotNull Reporter reporter,
						 @NotNull ResultHandler resultHandler,
						 @NotNull ProgressReporter progressReporter,
						 @NotNull CancelToken canceller)
		   throws DetailedException {
		// The plan is keyed by each item's local ref, so this entry's root must match an item in
		// the plan; notNull asserts that one exists.
		PushItem item = Assertions.notNull(this.refPlan.getItem(clientEntry.getRoot()));
		RemoteCandidate candidate = item.getRemote();
		PushRefMapping target = item.getTarget();
		boolean force = item.isForced();

		LOG.info("Push " + clientEntry
					+ " (remoteID=" + candidate
					+ ";" + target
					+ ";force=" + force + ")");

		Remote remoteUrl = Assertions.notNull(candidate.getUrlEntry());
		new PushCommand(remoteUrl, target, force)
				.push(params, reporter, progressReporter, canceller);

		// Reached only when push returns without throwing, so a failed push is never reported as
		// PUSHED.
		resultHandler.handle(clientEntry, ChangeType.PUSHED, false);
	}

}
