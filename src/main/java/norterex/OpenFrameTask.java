/*
 * Runs on the UI thread for open-frame. It opens the given project's frame, or the default frame
 * when no project was created and the project is null.
 */
package norterex;

class OpenFrameTask implements Runnable
{
    OpenFrameTask(final CommandSession session, final Project project, final ProjectListener frameManager)
    {
        this.session = session;
        this.project = project;
        this.frameManager = frameManager;
    }
    
    public void run()
    {
        if (project != null)
        {
            frameManager.openFrame(project);
        }
        else
        {
            frameManager.openDefaultFrame();
        }
    }
    
    final CommandSession session;
    final Project project;
    final ProjectListener frameManager;
}
