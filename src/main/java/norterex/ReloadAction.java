/*
 * Action that queues a new ReinitializeTask on the command host each time it runs, built from its
 * stored collaborators. A null owner is rejected in the constructor.
 */
package norterex;

final class ReloadAction extends Action3 {

	private final GraphController context;
	private final BranchController repository;
	private final RepoSource provider;
	private final CommandPanelHost jobQueue;
	private final DialogOwner listener;

	ReloadAction(
		GraphController context,
		BranchController repository,
		RepoSource provider,
		CommandPanelHost jobQueue,
		DialogOwner listener)
	{
		if (listener == null) {
			throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
		}
		
		this.context = context;
		this.repository = repository;
		this.provider = provider;
		this.jobQueue = jobQueue;
		this.listener = listener;
	}
	
	@Override
	public void run() {
		// A fresh task is built per run, so repeated reloads share no task state.
		jobQueue.execute(new ReinitializeTask(context, repository, provider, listener));
	}
}
