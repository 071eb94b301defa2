package norterex;

/**
 * Receives the progress of a running job: the text of the current step and the fraction done.
 */
public interface ProgressReporter
{
	/** Shows the text of the step under way. */
	void setStatusText(String text);

	/** Shows how far the job has come, from 0 to 1. */
	void setProgress(double fraction);

	default void setStatus(String text)
	{
		setStatusText(text);
	}

	default void setMessage(String text)
	{
		setStatusText(text);
	}

	default void setText(String text)
	{
		setStatusText(text);
	}

	/** Shows the path being worked on. */
	default void report(String path)
	{
		setStatusText(path);
	}

	default void setHeadline(String headline)
	{
		setStatusText(headline);
	}

	/** Detail text for reporters with a tooltip; the others have nowhere to show it. */
	default void setTooltip(String tooltip)
	{
	}
}
