/*
 * Pairs a MainWindow, taken from a view that a ViewFactory creates, with a DelegatingDisplayer
 * model whose target switches with visibility. display applies the state, initializes the frame
 * and shows it, in that order. show points the model at the host that WindowRegistry gives for the
 * frame, and hide clears the model before hiding the view.
 */
package norterex;

import java.awt.Container;

import javax.swing.JComponent;
import javax.swing.JMenuBar;

public abstract class MenuWindow
{
	protected MenuWindow(DialogOwner owner, ViewFactory viewFactory)
	{
		if(viewFactory == null) throw new IllegalArgumentException ("Argument 1 for @NotNull parameter must not be null");
		this.model = new DelegatingDisplayer();
		this.model.setDisplayer(owner);
		// The factory receives this object before window is assigned, so getWindow returns null if
		// the factory calls it.
		this.view = viewFactory.createView(this);
		this.window = this.view.getWindow();
	}

	@Override
	public String toString()
	{
		return getClass().toString();
	}

	public DialogOwner getModel()
	{
		DialogOwner ret = this.model;
		if(ret == null) throw new IllegalStateException ("@NotNull method must not return null");
		return ret;
	}

	public final MainWindow getWindow()
	{
		return this.window;
	}

	protected abstract JComponent createContent(Container wrapper);

	protected abstract JComponent createPanel(Container wrapper);

	protected abstract JMenuBar createMenuBar();

	protected abstract void rebuild();

	public void setTitle(String newTitle)
	{
		this.window.setTitle(newTitle);
	}

	public void setWindowModified(boolean modified)
	{
		this.window.setWindowModified(modified);
	}

	public final void display(WindowState content)
	{
		// applyState must come first, since it checks that the frame has not yet been added.
		this.window.applyState(content);
		this.window.initialize();
		this.window.showFrame();
	}

	protected void setModel(DialogOwner newModel)
	{
		this.model.setDisplayer(newModel);
	}

	public boolean canClose(boolean alreadyClosed)
	{
		return true;
	}

	protected void attach(Container container)
	{
		this.view.attach(container);
	}

	protected void show()
	{
		this.view.show();
		DialogOwner dialogModel = WindowRegistry.instance.hostFor(this.window);
		setModel(dialogModel);
	}

	protected void hide()
	{
		// The model is detached before the view hides, the reverse of the order in show.
		setModel((DialogOwner)null);
		this.view.hide();
	}

	private final MainWindow window;
	private final DelegatingDisplayer model;
	private final MenuWindowView view;

}
