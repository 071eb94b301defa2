/*
 * Result callback that shows the already built log view when the command framework runs it with a
 * dialog owner.
 */
package norterex;

class LogDisplayTask implements ResultCallback
{
	final LogView logResult;
	final FileLogTask owner;

	LogDisplayTask(FileLogTask owner, LogView logResult)
	{
		this.owner = owner;
		this.logResult = logResult;
	}

	
	public void execute(DialogOwner context)
	{
		if (context == null)
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		logResult.show();
	}
}
