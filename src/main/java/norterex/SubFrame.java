package norterex;

import java.awt.Container;

import javax.swing.JComponent;
import javax.swing.JMenuBar;

import org.jetbrains.annotations.NotNull;

/**
 * The frame of a window opened from a main frame (a compare window, the conflict solver, an
 * editor): it shows the window's content, tool bar and menu bar, belongs to the main frame's group
 * while it is open, and asks the window before it closes.
 */
public class SubFrame extends MainWindow implements MenuWindowView {

	@NotNull
	private final FrameGroup group;
	private MenuWindow content;

	SubFrame(@NotNull FrameGroup group) {
		super(((MainWindow) group.getMainFrame()).getManager());
		this.group = group;
	}

	/** The window the frame shows; set once while the window is built. */
	void setContent(@NotNull MenuWindow content) {
		this.content = content;
	}

	@NotNull
	public FrameGroup getGroup() {
		return group;
	}

	public MainWindow getWindow() {
		return this;
	}

	/** The window is open: the frame joins its group. */
	public void show() {
		group.addSubFrame(this);
	}

	public void hide() {
		group.removeSubFrame(this);
	}

	/** The window's content is in place in the container: the frame takes the focus. */
	public void attach(Container mainPanel) {
		mainPanel.requestFocusInWindow();
	}

	/** The window's content; its actions are built right after it, since they work on it. */
	@Override
	protected JComponent createContent(Container wrapper) {
		JComponent component = content.createContent(wrapper);
		content.rebuild();
		return component;
	}

	@Override
	protected JComponent createSidePanel(Container wrapper) {
		return content.createPanel(wrapper);
	}

	@Override
	protected JMenuBar createMenuBar() {
		return content.createMenuBar();
	}

	@Override
	protected void onInit(Container wrapper) {
		super.onInit(wrapper);
		content.attach(wrapper);
	}

	@Override
	protected void onOpening() {
		super.onOpening();
		content.show();
	}

	/** The window may refuse to close, e.g. while it has unsaved changes. */
	@Override
	protected void onClosing() throws CloseCancelledException {
		if (!content.canClose(false)) {
			throw new CloseCancelledException();
		}
		super.onClosing();
	}

	@Override
	protected void onClosed() {
		super.onClosed();
		content.hide();
	}
}
