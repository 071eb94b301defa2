package norterex;

import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceAdapter;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.TooManyListenersException;

import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.TransferHandler;
import javax.swing.UIManager;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import org.jetbrains.annotations.NotNull;

/**
 * The tree component of the project, output and file views: a JTree with the program's defaults,
 * a popup menu provider and the state of drag and drop.
 */
public class TreeView extends JTree {

	private PopupMenuProvider3 popupMenuProvider;
	private boolean draggingInProgress;
	private boolean droppingInProgress;
	private boolean autoScroll;
	private final DragTracker dragTracker = new DragTracker();

	public TreeView(TreeModel model) {
		super(model);
		if (model instanceof SyncTreeModel) {
			((SyncTreeModel) model).installListeners(this);
		}
		addMouseListener(new PopupListener());
	}

	@Override
	public void addNotify() {
		super.addNotify();
		DragSource.getDefaultDragSource().addDragSourceListener(dragTracker);
	}

	@Override
	public void removeNotify() {
		DragSource.getDefaultDragSource().removeDragSourceListener(dragTracker);
		super.removeNotify();
	}

	/** Shows root handles, no lines, tooltips of the renderer, and rows as high as their renderer. */
	public void configureDefaults() {
		setShowsRootHandles(true);
		putClientProperty("JTree.lineStyle", "None");
		setRowHeight(0);
		setToggleClickCount(0);
		ToolTipManager.sharedInstance().registerComponent(this);
	}

	public void installDefaults() {
		configureDefaults();
	}

	public void configure() {
		configureDefaults();
	}

	/** Takes the tree colours and font of the current look and feel. */
	public void applyLookAndFeel() {
		setBackground(UIManager.getColor("Tree.background"));
		setForeground(UIManager.getColor("Tree.foreground"));
		setFont(UIManager.getFont("Tree.font"));
	}

	/** Scrolls while a drag moves along the edges of the visible area. */
	/**
	 * Binds the command's key stroke to the tree, so the key runs it while the tree has the
	 * focus. Commands without key stroke are not bound.
	 */
	public void registerCommand(@NotNull Command command) {
		javax.swing.KeyStroke keyStroke = command.getKeyStroke();
		if (keyStroke == null)
			return;
		Object key = "action-" + System.identityHashCode(command);
		getInputMap(WHEN_FOCUSED).put(keyStroke, key);
		getActionMap().put(key, command.getAction());
	}

	/**
	 * Selects the path and scrolls it into view; expand also expands it.
	 */
	public void select(@NotNull TreePath path, boolean expand) {
		setSelectionPath(path);
		if (expand)
			expandPath(path);
		scrollPathToVisible(path);
	}

	public void setAutoScroll(boolean autoScroll) {
		this.autoScroll = autoScroll;
		setAutoscrolls(autoScroll);
	}

	public boolean isAutoScroll() {
		return autoScroll;
	}

	public void setPopupMenuProvider(PopupMenuProvider3 popupMenuProvider) {
		this.popupMenuProvider = popupMenuProvider;
	}

	public void setPopup(PopupMenuProvider3 popupMenuProvider) {
		setPopupMenuProvider(popupMenuProvider);
	}

	public void setPopupHandler(PopupMenuProvider3 popupMenuProvider) {
		setPopupMenuProvider(popupMenuProvider);
	}

	public boolean isDraggingInProgress() {
		return draggingInProgress;
	}

	public boolean isDroppingInProgress() {
		return droppingInProgress;
	}

	protected void setDraggingInProgress(boolean dragging) {
		boolean old = draggingInProgress;
		draggingInProgress = dragging;
		firePropertyChange("draggingInProgress", old, dragging);
	}

	protected void setDroppingInProgress(boolean dropping) {
		boolean old = droppingInProgress;
		droppingInProgress = dropping;
		firePropertyChange("droppingInProgress", old, dropping);
	}

	@Override
	public void setTransferHandler(TransferHandler handler) {
		super.setTransferHandler(handler);
		if (getDropTarget() != null) {
			try {
				getDropTarget().addDropTargetListener(new DropTracker());
			}
			catch (TooManyListenersException e) {
				// the drop state is then not tracked
			}
		}
	}

	private final class PopupListener extends MouseAdapter {
		public void mousePressed(MouseEvent e) {
			maybeShowPopup(e);
		}

		public void mouseReleased(MouseEvent e) {
			maybeShowPopup(e);
		}

		private void maybeShowPopup(MouseEvent e) {
			if (!e.isPopupTrigger() || popupMenuProvider == null) {
				return;
			}
			// A click outside the selection selects the row under the mouse first.
			TreePath path = getPathForLocation(e.getX(), e.getY());
			if (path != null && !isPathSelected(path)) {
				setSelectionPath(path);
			}
			JPopupMenu menu = popupMenuProvider.getPopupMenu2();
			if (menu != null) {
				menu.show(TreeView.this, e.getX(), e.getY());
			}
		}
	}

	private final class DragTracker extends DragSourceAdapter {
		public void dragEnter(DragSourceDragEvent e) {
			if (e.getDragSourceContext().getComponent() == TreeView.this && !draggingInProgress) {
				setDraggingInProgress(true);
			}
		}

		public void dragDropEnd(DragSourceDropEvent e) {
			if (e.getDragSourceContext().getComponent() == TreeView.this && draggingInProgress) {
				setDraggingInProgress(false);
			}
		}
	}

	private final class DropTracker extends DropTargetAdapter {
		public void dragEnter(DropTargetDragEvent e) {
			setDroppingInProgress(true);
		}

		public void dragExit(DropTargetEvent e) {
			setDroppingInProgress(false);
		}

		public void drop(DropTargetDropEvent e) {
			setDroppingInProgress(false);
		}
	}
}
