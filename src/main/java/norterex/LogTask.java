/*
 * Runs on the UI thread to start loading the log of the repository file that CommandSession
 * received. The session's notifier executes the request, with the registry's default host wrapped
 * in a HostHolder. Each resulting command is subscribed to the listener registration, which calls
 * it with a progress reporter and cancel token.
 */
package norterex;

class LogTask implements Runnable
{
    LogTask(final CommandSession session, final RepoFile repoFile, final ListenerRegistration serverFile)
    {
        this.session = session;
        this.logRequest = repoFile;
        this.logOptions = serverFile;
    }
    
    public void run()
    {
        final HostHolder alternateHost = new HostHolder(WindowRegistry.instance.getDefaultHost());
        // The log is loaded in the background with the registration's progress reporter.
        session.context.getNotifier().execute(logRequest, new TaskExecutor()
        {
            public void execute(final AbstractCommand command)
            {
                logOptions.subscribe(new Event()
                {
                    public void execute(final ProgressReporter progress, final CancelToken cancel) throws DetailedException
                    {
                        command.executeWith(progress, cancel);
                    }
                });
            }
        }, alternateHost);
    }
    
    final CommandSession session;
    final RepoFile logRequest;
    final ListenerRegistration logOptions;
}
