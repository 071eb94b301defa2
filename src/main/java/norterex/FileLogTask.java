/*
 * Loads the commit log for one path and shows it in a log view. perform calls loadLog, which opens
 * repository access for the request's root and checks that the path exists. It then fills a
 * CommitGraphModel and closes the access before building the LogView on the event thread through
 * LogLoader. A null from loadLog means a message was already shown and no display step follows;
 * otherwise a LogDisplayTask shows the view.
 */
package norterex;

import java.util.Collections;

public final class FileLogTask extends AbstractCommand
{
	private final RepoEntry2 logRequest;
	private final ContextRepoSource repositoryProvider;
	private final AppServices logOptions;

	
	public static LogView loadLog(ContextRepoSource repositoryProvider, AppServices logOptions, RepoEntry2 logRequest, DialogOwner context)
		throws DetailedException
	{
		// The show-all setting comes from the per-root configuration and is passed to
		// updateCommits below.
		boolean showAll = logOptions.getFileStatusCache().forRoot(logRequest.getRoot()).getConfig().isShowAll();

		EntryType2 fileType;
		CommitGraphModel logFetcher;
		
		CommandParams params = repositoryProvider.open(logRequest.getRoot(), context);
		try
		{
			fileType = params.getRepository().getFileType(logRequest.getPath());
			// A null type means the path is not in the repository; the early return still runs the
			// finally block, so the opened parameters are closed.
			if (fileType == null)
			{
				DialogFacade.showWarning("Log", "Path '" + PathUtil.toDisplayPath(logRequest.getPath()) + "' not found.", "The specified path does not exist in the repository.", false, context);
				return null;
			}

			// The last flag is true only when the path is a file or a submodule, and false for
			// every other entry type.
			logFetcher = new CommitGraphModel(logRequest, new GraphListener(), fileType == EntryType2.FILE || fileType == EntryType2.SUBMODULE);
			logFetcher.reload(false, params);
			// Both loading steps use the open parameters, which is why they sit inside the try,
			// before close.
			logFetcher.updateCommits(showAll, Collections.emptySet(), Collections.emptySet(), params);
		}
		finally
		{
			params.close();
		}
		
		// The view is built on the event thread and the call waits for it; the loader returns null
		// when the model has no commits.
		return (LogView) EdtRunner.invokeAndGet(new LogLoader(logFetcher, context, logRequest, fileType, logOptions));
	}

	
	
	public FileLogTask(RepoEntry2 logRequest, ContextRepoSource repositoryProvider, AppServices logOptions, DialogOwner config)
	{
		super(config);
		if (config == null)
			throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
		this.logRequest = logRequest;
		this.repositoryProvider = repositoryProvider;
		this.logOptions = logOptions;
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

		CompositeListener.logInfo("Log " + logRequest);

		// Null means the user was already warned or informed, so no result callback is returned.
		LogView returnValue = loadLog(repositoryProvider, logOptions, logRequest, context);
		if (returnValue == null)
			return null;
		
		return new LogDisplayTask(this, returnValue);
	}
}
