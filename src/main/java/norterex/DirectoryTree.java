package norterex;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.tree.DefaultTreeModel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The directory tree of the project window: the tree of the working trees' directories in a
 * scroll pane, showing the change tree model of the selected project.
 */
public final class DirectoryTree implements ViewContext {

	private final TreeView tree;
	private final JScrollPane component;
	private ChangeTreeModel model;
	private boolean active;

	public DirectoryTree(@NotNull DirectoryTreeSource source) {
		tree = new TreeView(new DefaultTreeModel(null));
		tree.setRootVisible(false);
		tree.setShowsRootHandles(true);
		tree.setCellRenderer(source);
		component = new JScrollPane(tree);
	}

	/** The scroll pane holding the tree, for the Directories window. */
	@NotNull
	public JComponent getComponent() {
		return component;
	}

	@NotNull
	public TreeView getTreeView() {
		return tree;
	}

	@Nullable
	public ChangeTreeModel getTreeModel() {
		return model;
	}

	/** Shows the model, reloading the tree; the same model again keeps the selection. */
	public void setTreeModel(@NotNull ChangeTreeModel model) {
		// A path of another model holds that model's nodes, so only the same model's selection is kept.
		final javax.swing.tree.TreePath[] selection = this.model == model ? tree.getSelectionPaths() : null;
		if (this.model == model) {
			// the same model again: rebuild the tree from it
			tree.setModel(null);
		}
		this.model = model;
		tree.setModel(model);
		if (selection != null) {
			tree.setSelectionPaths(selection);
		}
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	/** True while the files of subdirectories are shown. */
	public boolean isActive() {
		return active;
	}
}
