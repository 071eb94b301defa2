/*
 * Holder of the services that CommandSession and its UI tasks read: window context, session store,
 * frame manager, notifier, SSH transport, AskPass handler and configuration. All seven are final
 * fields set once in the constructor and exposed only through getters. No null checks are made, so
 * a null argument surfaces only when a caller uses that getter's result.
 */
package norterex;

import com.miratra.norterex.transport.askpass.AskPassHandler;
import com.miratra.norterex.transport.ssh.SshCommandRunner;

public final class ServerContext
{
    public ServerContext(final WindowContext windowRepositoryManager, final Preferences sessionStore, final ProjectListener frameManager, final CommandHandler notifier, final SshCommandRunner sshTransport, final AskPassHandler askPassHandler, final Attributes configuration)
    {
        // Parameter names differ from the getters. windowRepositoryManager backs
        // getRepositoryManager, frameManager backs getFrameManager, and askPassHandler backs
        // getAskPass.
        this.repositoryManager = windowRepositoryManager;
        this.sessionStore = sessionStore;
        this.frames = frameManager;
        this.notifier = notifier;
        this.sshTransport = sshTransport;
        this.askPass = askPassHandler;
        this.configuration = configuration;
    }
    
    public WindowContext getRepositoryManager()
    {
        return repositoryManager;
    }
    
    public Preferences getSessionStore()
    {
        return sessionStore;
    }
    
    public ProjectListener getFrameManager()
    {
        return frames;
    }
    
    public CommandHandler getNotifier()
    {
        return notifier;
    }
    
    public SshCommandRunner getSshTransport()
    {
        return sshTransport;
    }
    
    public AskPassHandler getAskPass()
    {
        return askPass;
    }
    
    public Attributes getConfiguration()
    {
        return configuration;
    }
    
    private final WindowContext repositoryManager;
    private final Preferences sessionStore;
    private final ProjectListener frames;
    private final CommandHandler notifier;
    private final SshCommandRunner sshTransport;
    private final AskPassHandler askPass;
    private final Attributes configuration;
}
