/*
 * Asks its reinit listener for a full reinitializing load each time it executes.
 */
package norterex;

final class ReinitializeAction extends Action3
{
	private final ReinitListener controller;

	public ReinitializeAction(ReinitListener controller)
	{
		this.controller = controller;
	}

	public void execute()
	{
		controller.onEvent(LoadMode.REINITIALIZE_FULL);
	}
}
