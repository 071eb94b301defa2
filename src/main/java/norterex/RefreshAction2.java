/*
 * Runs the context's refresher; counts as enabled only when the base action and the context flag
 * both allow it.
 */
package norterex;

class RefreshAction2
	extends Action3
{
	RefreshAction2( RefreshContext refreshContext )
	{
		context = refreshContext;
	}

	@Override
	protected boolean isEnabled()
	{
		return super.isEnabled() && context.enabled;
	}

	@Override
	public void actionPerformed()
	{
		context.refresher.refresh();
	}

	final RefreshContext context;
}
