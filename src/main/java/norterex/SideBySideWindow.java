/*
 * Conflict solver dialog that redraws itself whenever the listener registry reports a change while
 * it is attached. It takes the bounds from the main window's selection model once at construction,
 * shows itself with them in reloadContent, and recompare only applies them to the window again.
 */
package norterex;

import java.awt.Container;

import org.jetbrains.annotations.NotNull;

public final class SideBySideWindow extends ConflictSolverDialog implements Callback2
{
	private final WindowState fileSource;
	private final ListenerRegistry windowRegistry;

	public SideBySideWindow( @NotNull ViewFactory viewFactory, String title, @NotNull ConflictSolverContext mainWindow, @NotNull ListenerRegistry windowRegistry, @NotNull Attributes settings )
	{
		super( title, mainWindow, null, settings, viewFactory );
		this.windowRegistry = windowRegistry;
		this.fileSource = mainWindow.getSelectionModel().getBounds();
	}

	public void onChange()
	{
		refreshView();
	}

	@Override
	protected void attach( Container container )
	{
		super.attach( container );
		windowRegistry.addListener( this );
	}

	@Override
	protected void hide()
	{
		// Leaves the registry before hiding, the reverse order of attach.
		windowRegistry.removeListener( this );
		super.hide();
	}

	/** Shows the window with its stored bounds, before the contents are set. */
	public void reloadContent()
	{
		display( fileSource );
	}

	public void recompare()
	{
		getWindow().applyState( fileSource );
	}
}
