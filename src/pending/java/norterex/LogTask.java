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
        session.context.getNotifier().openLog(logRequest, logOptions, alternateHost);
    }
    
    final CommandSession session;
    final RepoFile logRequest;
    final ListenerRegistration logOptions;
}
