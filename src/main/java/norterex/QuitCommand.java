/*
 * Action that asks the WindowManager to close every main frame. closeAll stops if any frame
 * refuses; otherwise it calls onAllClosed and schedules the exit.
 */
package norterex;

import javax.swing.KeyStroke;

public final class QuitCommand extends Action3
{
	public static final KeyStroke EXIT_KEY = KeyStroke.getKeyStroke(88, 8);

	public static Action3 create(WindowManager frameManager, String tooltip, String text)
	{
		QuitCommand ret = new QuitCommand(frameManager);
		ret.setTooltip(tooltip);
		ret.setText(text);
		return ret;
	}

	public QuitCommand(WindowManager frameManager)
	{
		if(frameManager == null) throw new IllegalArgumentException ("Argument 0 for @NotNull parameter must not be null");
		this.manager = frameManager;
	}

	@Override
	public void execute()
	{
		this.manager.closeAll();
	}

	private final WindowManager manager;

}
