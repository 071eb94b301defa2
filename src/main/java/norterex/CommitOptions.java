package norterex;

/**
 * Receives the progress messages and the fraction done of a Git or SVN operation.
 */
public interface CommitOptions
{
	/** Discards all progress. */
	CommitOptions NONE = new CommitOptions()
	{
		public void setMessage(String message)
		{
		}

		public void setProgress(double fraction)
		{
		}
	};

	/** For operations run without a progress display: discards all progress. */
	CommitOptions DEFAULT = NONE;

	void setMessage(String message);

	/** The fraction done, from 0 to 1. */
	void setProgress(double fraction);

	default void reportMessage(String message)
	{
		setMessage(message);
	}

	/** One line of the operation's output. */
	default void print(String line)
	{
		setMessage(line);
	}
}
