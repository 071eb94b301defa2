package norterex;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.swing.SwingUtilities;

import org.jetbrains.annotations.NotNull;

/**
 * Runs a window's background jobs one after the other on a thread of its own. Their progress
 * goes to the window's reporter; the loading callback brackets each job on the event dispatch
 * thread, and afterwards the finisher runs there.
 */
public final class Target implements TaskExecutor, FileChooserSink, StopActionSource, ActivationCheck
{
	private static final Logger2 LOG = LoggerFactory.getLogger("norterex.jobs");

	@NotNull
	private final ProgressReporter progress;
	@NotNull
	private final Runnable finisher;
	@NotNull
	private final LoadingCallback callback;
	@NotNull
	private final ExecutorService executor;
	private int pendingJobs;
	private boolean stopped;
	private CancelToken currentToken;
	/** The thread of the running job, interrupted on cancel so a waiting git process ends. */
	private Thread currentThread;
	/** Cancels the running job; enabled while a job runs or waits. */
	private final Action3 stopAction = new Action3()
	{
		@Override
		protected boolean isAvailable()
		{
			return isRunning();
		}

		@Override
		public void perform()
		{
			cancelCurrent();
		}
	};

	public Target(@NotNull final ProgressReporter progress, @NotNull final Runnable finisher, @NotNull final LoadingCallback callback)
	{
		this.progress = progress;
		this.finisher = finisher;
		this.callback = callback;
		this.executor = Executors.newSingleThreadExecutor(new ThreadFactory()
		{
			public Thread newThread(final Runnable runnable)
			{
				final Thread thread = new Thread(runnable, "Background job");
				thread.setDaemon(true);
				return thread;
			}
		});
	}

	/** Queues the command. */
	public void execute(@NotNull final AbstractCommand command)
	{
		submit(new Job()
		{
			public void run(final CancelToken token) throws DetailedException
			{
				command.executeWith(progress, token);
			}
		});
	}

	/** Queues the command, as execute does. */
	public void accept(@NotNull final AbstractCommand command)
	{
		execute(command);
	}

	/** Queues the work. */
	public void post(@NotNull final Event event)
	{
		submit(new Job()
		{
			public void run(final CancelToken token) throws DetailedException
			{
				event.execute(progress, token);
			}
		});
	}

	/** True while a job runs or waits. */
	public synchronized boolean isRunning()
	{
		return pendingJobs > 0;
	}

	/** True while no job runs and the target has not been stopped: a refresh on activation may run. */
	public boolean canRefresh()
	{
		return isAvailable();
	}

	/** True while no job runs and the target has not been stopped. */
	public synchronized boolean isAvailable()
	{
		return !stopped && pendingJobs == 0;
	}

	@NotNull
	public Action3 getStopAction()
	{
		return stopAction;
	}

	/** Cancels the running job; the queued ones still run. */
	public synchronized void cancelCurrent()
	{
		if (currentToken != null)
			currentToken.setCancelled(true);
		if (currentThread != null)
			currentThread.interrupt();
	}

	/** Cancels the running job and runs no further ones. */
	public void stop()
	{
		synchronized (this) {
			stopped = true;
			if (currentToken != null)
				currentToken.setCancelled(true);
		}
		executor.shutdownNow();
	}

	private interface Job
	{
		void run(CancelToken token) throws DetailedException;
	}

	private void submit(final Job job)
	{
		synchronized (this) {
			if (stopped)
				return;
			pendingJobs++;
		}
		stopAction.schedule();
		executor.execute(new Runnable()
		{
			public void run()
			{
				runJob(job);
			}
		});
	}

	private void runJob(final Job job)
	{
		final CancelToken token = new CancelToken();
		synchronized (this) {
			if (stopped) {
				pendingJobs--;
				return;
			}
			currentToken = token;
			currentThread = Thread.currentThread();
		}
		UiThread.invoke(new Runnable()
		{
			public void run()
			{
				callback.startLoading();
			}
		});
		try {
			job.run(token);
		}
		catch (DetailedException e) {
			LOG.error(e.getMessage(), e);
		}
		catch (RuntimeException e) {
			LOG.error(e.getMessage(), e);
		}
		finally {
			synchronized (this) {
				currentToken = null;
				currentThread = null;
				pendingJobs--;
			}
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					callback.finishLoading();
					finisher.run();
					stopAction.refreshState();
				}
			});
		}
	}
}
