/*
 * Reloads the commit log of the graph controller's repository in the given load mode. perform
 * opens repository access for the model's repository root and lets the controller load the log
 * with it. The access is closed afterwards, even when loading throws. All four constructor
 * arguments are required to be non-null.
 */
package norterex;

import java.util.Collections;

final class ReloadTask extends AbstractCommand
{
	private final GraphController source;
	private final RepoSource repositoryAccess;
	private final LoadMode reinitMode;

	public ReloadTask(GraphController source, RepoSource repositoryAccess, LoadMode reinitMode, DialogOwner config)
	{
		super(config);
		if (source == null)
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		if (repositoryAccess == null)
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		if (reinitMode == null)
			throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
		if (config == null)
			throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");

		this.source = source;
		this.repositoryAccess = repositoryAccess;
		this.reinitMode = reinitMode;
	}

	
	protected ResultCallback perform(ProgressReporter progress, CancelToken arguments, DialogOwner context)
		throws DetailedException
	{
		if (progress == null)
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		if (arguments == null)
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		if (context == null)
			throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");

		// The root is looked up through the controller's current model at run time, not when the
		// task is built.
		CommandParams params = repositoryAccess.open(source.getModel().getRepo().getRoot());
		try
		{
			// The mode given at construction, such as LoadMode.REINITIALIZE_FULL, is passed
			// through unchanged with an empty list and a false flag.
			source.loadLog(params, Collections.emptyList(), reinitMode, false);
		}
		finally
		{
			params.close();
		}
		
		// No result callback follows, because the loading happens inside the controller.
		return null;
	}
}
