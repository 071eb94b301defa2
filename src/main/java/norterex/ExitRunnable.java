/*
 * Ends the JVM with status 0 when run; WindowManager.exitApp posts it through
 * SwingUtilities.invokeLater.
 */
package norterex;

class ExitRunnable implements Runnable
{
	ExitRunnable(WindowManager frameManager)
	{
		this.frameManager = frameManager;
	}

	public void run()
	{
		System.exit(0);
	}

	final WindowManager frameManager;

}
