/*
 * Owns the output tree: a tree model rooted at a RootNode, the TreeView built over that model, and
 * the dockable panel that hosts the view. createPresenter hands out sinks that write into the
 * shared root, and getClearOutputAction exposes the root's action. The static setupToolBar
 * registers the clear-output action and its menu item. createOutputPanel must run before
 * attachToolBar, enableTree, disableTree or setFilter, since it assigns the tree and panel those
 * methods use.
 */
package norterex;

import java.awt.Dimension;

import javax.swing.JToolBar;

import org.jetbrains.annotations.NotNull;

public final class OutputPane {
    private final OutputTreeModel treeModel = new OutputTreeModel();
    /**
     * Created with the model and installed as its root by the constructor, so the root exists
     * before any view does.
     */
    private final RootNode treeActions = new RootNode(treeModel);

    TreeView tree;
    private DockableFrameContent outputPanel;
    JToolBar toolBar;

    public static void setupToolBar(@NotNull ActionKey activateOutputPaneKey,
            @NotNull ActionManager actionManager,
            @NotNull MenuDefinition menu) {
        if (activateOutputPaneKey == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (actionManager == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        if (menu == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        addClearOutputButton(activateOutputPaneKey, actionManager);
        menu.addItem(activateOutputPaneKey);
    }

    private static void addClearOutputButton(@NotNull ActionKey activateOutputPaneKey,
            @NotNull ActionManager actionManager) {
        if (activateOutputPaneKey == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (actionManager == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        // The action is given a fixed shortcut code with ShortcutKeys.DEFAULT, plus the small
        // clear icon.
        actionManager.createAction(activateOutputPaneKey,
                "Clear Output",
                "Clear output pane.")
                .setShortcut(8, ShortcutKeys.DEFAULT)
                .setIcon(IconRegistry.getSmallClearIcon());
    }

    public OutputPane() {
        treeModel.setRoot(treeActions);
    }

    @NotNull
    public Action3 getClearOutputAction() {
        Action3 result = treeActions.getLoader();
        if (result == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return result;
    }

    @NotNull
    public DockableFrameContent createOutputPanel() {
        tree = new TreeView(treeModel);
        treeModel.setView(tree);
        // The root is hidden and root handles are shown, so each top-level child appears as its
        // own expandable entry.
        tree.setLargeModel(true);
        tree.setRootVisible(false);
        tree.setShowsRootHandles(true);
        tree.setCellRenderer(new ItemCellRenderer());
        tree.configureDefaults();

        // Stops a running command group from being collapsed.
        tree.addTreeWillExpandListener(new CollapseVetoListener(this));

        outputPanel = new OutputToolBarEntry(this, "output", MenuLabels.getOutputMenu());

        // The tree sits in a scroll pane inside the panel, sized to 100 by 50.
        DialogLayout.applySize(new PopupScrollPane(tree, outputPanel.getPanel()), new Dimension(100, 50));

        if (outputPanel == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return outputPanel;
    }

    @NotNull
    public OutputSink createPresenter(@NotNull NamedValue input) {
        if (input == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        // Each presenter is tied to the shared root, so its output appears in the same tree.
        SinkAdapter result = SinkAdapter.create(treeActions, input);
        if (result == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return result;
    }

    /**
     * Builds a toolbar manager on toolBar, lets the toolbar config bind it to the frame, then
     * hands it to the panel's title bar.
     */
    public void attachToolBar(ToolbarConfig toolbarConfig, Window2 frame) {
        ToolBarManager toolBarManager = ToolBarManager.create(toolBar, ToolBarStyle.DEFAULT);
        toolbarConfig.bindTo(toolBarManager, frame);
        outputPanel.configureTitleBar(toolBarManager);
    }

    /** The same as attachToolBar. */
    public void bindFilters(@NotNull ToolbarConfig toolbarConfig, @NotNull Window2 frame) {
        attachToolBar(toolbarConfig, frame);
    }

    public void enableTree() {
        tree.setEnabled(true);
    }

    public void disableTree() {
        treeActions.reload(false);
        tree.setEnabled(false);
    }

    public void setFilter(PopupMenuProvider3 filter) {
        tree.setPopupMenuProvider(filter);
    }
}
