/*
 * Queued by GraphController.loadLog: processes the controller's pending loader and, once that
 * loader reports ready, starts a log task.
 */
package norterex;

class LoadCompletionTask implements Runnable
{
    final GraphController controller;

    LoadCompletionTask(GraphController controller)
    {
        this.controller = controller;
    }

    public void run()
    {
        controller.pendingLog.process();
        if (controller.pendingLog.isReady())
            synchronized (this)
            {
                controller.startTask();
            }
    }
}
