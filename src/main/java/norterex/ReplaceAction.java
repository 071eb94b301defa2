/*
 * Button action that runs the replace panel's replace step.
 */
package norterex;

class ReplaceAction extends Action3
{
	final ReplacePanel panel;

	ReplaceAction(
			 ReplacePanel panel, String label)
	{
		super(label);

		this .panel = panel;
	}

	@Override
	public void performAction( )
	{
		panel.doReplace();
	}
}
