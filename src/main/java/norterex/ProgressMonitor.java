package norterex;

/**
 * Receives the progress of an SVN operation, revision by revision, and tells it to stop when it
 * has been cancelled.
 */
public interface ProgressMonitor
{
	/** Ignores all progress and is never cancelled. */
	ProgressMonitor NONE = new ProgressMonitor()
	{
		public void setProgress(double progress)
		{
		}

		public void onProgress(long revision, String path, boolean isDir, ActionKind action, long totalOps)
		{
		}

		public void checkCancelled()
		{
		}
	};

	/** The fraction done, from 0 to 1. */
	void setProgress(double progress);

	/** One action on a path of the given revision; totalOps counts the operations so far. */
	void onProgress(long revision, String path, boolean isDir, ActionKind action, long totalOps);

	/** Throws CancelException once the operation has been cancelled. */
	void checkCancelled();

	default void checkCanceled()
	{
		checkCancelled();
	}

	default void reportAction(long revision, String path, boolean isDir, ActionKind action, long totalOps)
	{
		onProgress(revision, path, isDir, action, totalOps);
	}

	default boolean isCancelled()
	{
		try {
			checkCancelled();
			return false;
		}
		catch (CancelException e) {
			return true;
		}
	}
}
