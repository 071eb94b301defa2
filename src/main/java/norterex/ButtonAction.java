/*
 * Forwards each firing of the action to the owning ButtonField's onAction callback.
 */
package norterex;

class ButtonAction
	extends Action3
{
	ButtonAction( ButtonField buttonField )
	{
		owner = buttonField;
	}

	@Override
	public void actionPerformed()
	{
		owner.onAction();
	}

	final ButtonField owner;
}
