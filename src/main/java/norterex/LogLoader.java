/*
 * Runs on the event thread to turn a filled commit graph model into a LogView.
 */
package norterex;

final class LogLoader implements Supplier
{
	final CommitGraphModel logFetcher;
	final DialogOwner progress;
	final RepoEntry2 request;
	final EntryType2 kind;
	final AppServices options;

	LogLoader(CommitGraphModel logFetcher, DialogOwner progress, RepoEntry2 request, EntryType2 kind, AppServices options)
	{
		this.logFetcher = logFetcher;
		this.progress = progress;
		this.request = request;
		this.kind = kind;
		this.options = options;
	}

	
	public LogView get()
	{
		// An empty model produces a message and a null result, which FileLogTask treats as nothing
		// to display.
		if (logFetcher.isEmpty())
		{
			DialogFacade.showMessage2("Log", "No log information available.", "Probably you are on the initial commit.", false, progress);
			return null;
		}
		
		return new LogView(request.getPath(), kind, logFetcher, options);
	}
}
