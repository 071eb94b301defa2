package norterex;

/**
 * Tells a running job that it has been cancelled. While a job is not cancellable, the user is
 * not offered to cancel it.
 */
public class CancelToken
{
	/** A token nobody cancels. */
	public static final CancelToken NONE = new CancelToken()
	{
		@Override
		public void setCancelled(final boolean cancelled)
		{
		}
	};

	/** A token that asks the monitor; setCancelled reaches a monitor that is Cancellable. */
	public static CancelToken of(final Monitor monitor)
	{
		if (monitor instanceof CancelToken)
			return (CancelToken)monitor;
		return new CancelToken()
		{
			@Override
			public boolean isCancelled()
			{
				return monitor != null && monitor.isCancelled();
			}

			@Override
			public void setCancelled(final boolean cancelled)
			{
				if (monitor instanceof Cancellable)
					((Cancellable)monitor).setCancelled(cancelled);
			}
		};
	}

	private volatile boolean cancelled;
	private volatile boolean cancellable = true;

	public boolean isCancelled()
	{
		return cancelled;
	}

	public void setCancelled(final boolean cancelled)
	{
		this.cancelled = cancelled;
	}

	public boolean isCancellable()
	{
		return cancellable;
	}

	public void setCancellable(final boolean cancellable)
	{
		this.cancellable = cancellable;
	}
}
