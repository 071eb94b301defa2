/*
 * Posted to the UI thread on the exit command; asks the window manager to exit.
 */
package norterex;

class ShutdownTask implements Runnable
{
    ShutdownTask(final CommandSession session)
    {
        this.session = session;
    }
    
    public void run()
    {
        session.context.getRepositoryManager().getWindowManager().requestExit();
    }
    
    final CommandSession session;
}
