/*
 * A command that RepositoryChooser.refreshWithProgress runs through TaskRunner. Performing it
 * reloads the chooser's log with the stored force flag and returns the chooser's RefreshResult.
 */
package norterex;

class RefreshOperation extends AbstractCommand
{
	final boolean force;
	final RepositoryChooser panel;

	RefreshOperation(RepositoryChooser gitrepopanel, DialogOwner config2, boolean flag)
	{
		super(config2);
		panel = gitrepopanel;
		force = flag;
	}

	@Override
	protected RefreshResult perform(ProgressReporter progressreporter, CancelToken taskcontext, DialogOwner dialogowner)
			throws DetailedException
	{
		if(progressreporter == null)
		{
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if(taskcontext == null)
		{
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		if(dialogowner == null)
		{
			throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
		}
		// The progress reporter and cancel token are only null-checked. When force is true,
		// prepareResult chooses a full reinitialization.
		RefreshResult r = panel.prepareResult(force);
		return r;
	}
}
