package norterex;

import org.jetbrains.annotations.NotNull;
import java.awt.Container;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.tree.TreePath;

/**
 * A tree view to display projects and groups of projects.
 */
public final class ProjectTree {

    private final ProjectTreeRenderer renderer;
    private final boolean expandOnStart;
    /**
     * treeModel and tree only exist after createComponent, which must run before setModel or
     * select.
     */
    private ItemTreeModel treeModel;
    private TreeView tree;
    private SelectionManager selectionManager;

    /** The root group of the projects. */
    private ProjectGroup rootGroup;

    /** The source model. */
    private ProjectModel model;

    /**
     * Passed to NodeChildProvider on every refresh.
     */
    boolean pending;

    public ProjectTree(@NotNull ProjectTreeRenderer aRenderer, boolean aExpandOnStart) {
        renderer = aRenderer;
        expandOnStart = aExpandOnStart;
    }

    public TreeView getTree() {
        return tree;
    }

    /**
     * @return the selection manager used to guard actions the panel must manage.
     */
    public SelectionManager getSelectionManager() {
        return selectionManager;
    }

    public ProjectGroup getRootGroup() {
        return rootGroup;
    }

    /**
     * Switches this tree to a new model.
     *
     * @param aModel the source model
     */
    public void setModel(@NotNull ProjectModel aModel) {
        model = aModel;
        rootGroup = aModel.getRootGroup();
        treeModel.setRoot(new ItemTreeNode(rootGroup));
        // Syncs and expands the new root without selecting anything and without notifying the
        // model.
        selectNode(null, false, false);

        // select the selected project
        TreeItem selectedProject = aModel.getSelectedItem();
        if (selectedProject != null) {
            ProjectEntry entry = rootGroup.findEntry(selectedProject);
            // The model's selected project must be present in its root group.
            Asserts.assertNonNull(entry);
            ItemTreeNode selectedNode = findNode((ItemTreeNode) treeModel.getRoot(), entry);
            if (selectedNode != null) {
                TreeUtils.select(tree, selectedNode);
            }
        }

        // otherwise select the first row
        if (tree.getSelectionCount() == 0) {
            if (tree.getRowCount() > 0 ) {
                tree.setSelectionRow(0);
            }
        }

        // expand the default insertion area
        if (expandOnStart) {
            ProjectDefaultInsertion defaultPoint = rootGroup.findDefaultInsertion();
            ItemTreeNode node = (ItemTreeNode) treeModel.getRoot();
            // In expand-on-start mode the root group must contain a default insertion area.
            ItemTreeNode defaultNode = Asserts.assertNonNull(findNode(node, defaultPoint));
            TreePath path = defaultNode.getPath();
            tree.expandPath(path);
        }
    }

    public void reload() {
        setModel(model);
    }

    /**
     * Tries to select the passed entry.
     *
     * @param entry the entry or group to select
     */
    public void select(ProjectTreeNode entry) {
        // Only trees created with expandOnStart may be used for selection changes. It always
        // notifies the model.
        Asserts.check(expandOnStart);
        selectNode(entry, true, true);
    }

    public JComponent createComponent(Dimension aSize, Container aContainer) {
        treeModel = new ItemTreeModel();
        tree = new TreeView(treeModel);
        // The root group itself is hidden, and its children appear as top-level rows.
        tree.setRootVisible(false);
        tree.setShowsRootHandles(true);
        tree.setCellRenderer(renderer);
        tree.installDefaults();
        selectionManager = new SelectionManager(tree);
        TreeSearchNavigator.install(tree, new ProjectNameConverter(this, tree));
        if (expandOnStart) {
            // The selection filter and drag-and-drop moves are installed only in expand-on-start
            // mode.
            installListeners();
        }
        TreeScrollPane scroller = new TreeScrollPane(tree, aContainer);
        DialogLayout.setPreferredSize(scroller, aSize);
        return scroller;
    }

    /**
     * Returns the selected projects. With aSkipNonProjects false, any selected group or other node
     * makes the result empty, so the result is all or nothing.
     */
    @NotNull
    public List getProjects(boolean aSkipNonProjects) {
        List<TreeItem> selection = new ArrayList<TreeItem>();
        List<ItemTreeNode> nodes = TreeUtils.getSelectedNodes(tree);
        for (ItemTreeNode node : nodes) {
            ProjectTreeNode value = node.getValue();
            if (value instanceof ProjectEntry) {
                selection.add(((ProjectEntry) value).getItem());
                continue;
            }
            if (aSkipNonProjects) {
                continue;
            }
            return Collections.emptyList();
        }
        return selection;
    }

    private void selectNode(ProjectTreeNode node, boolean doSelect, boolean updateModel) {
        // The root is rebuilt if it is missing or of another type.
        if (!(treeModel.getRoot() instanceof ItemTreeNode)) {
            treeModel.setRoot(new ItemTreeNode(rootGroup));
        }
        ItemTreeNode rootNode = (ItemTreeNode) treeModel.getRoot();
        refresh();
        tree.expandPath(rootNode.getPath());
        if (doSelect) {
            if (node != null) {
                ItemTreeNode selectedNode = findNode(rootNode, node);
                TreeUtils.select(tree, selectedNode);
            }
            else {
                TreeUtils.select(tree, null);
            }
        }

        if (updateModel) {
            model.notifyChanged();
        }
        selectionManager.updateActions();
    }

    private void installListeners() {
        TreeSetup.setSelectionFilter(tree, 2, new ProjectSelectionFilter(this));
        TreeDragSupport.install(tree, new TreeMoveHandler(this));
    }

    /** Synchronizes the tree model with the root group. */
    final void refresh() {
        NodeChildProvider children = new NodeChildProvider(rootGroup, expandOnStart, pending);
        ModelSync.sync(treeModel, children, new NodeObjectMapper(this));
    }

    /**
     * Locates the tree node corresponding to a given tree node.
     *
     * @param current the node to start with
     * @param value the node value to locate
     * @return the node that stores the passed value
     */
    private ItemTreeNode findNode(ItemTreeNode current, ProjectTreeNode value) {
        // Matches by identity, depth first, and returns null when the value is not in the subtree.
        if (current.getValue() == value) {
            return current;
        }
        for (ItemTreeNode child : current.getChildren()) {
            ItemTreeNode found = findNode(child, value);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
