/*
 * Button action that runs the replace panel's find step.
 */
package norterex;

class FindAction extends Action3
{
	final ReplacePanel panel;

	FindAction(
			 ReplacePanel panel, String label)
	{
		super(label);

		this .panel = panel;
	}

	@Override
	public void performAction()
	 {
		panel.doFind();
	}
}
