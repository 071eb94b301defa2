/*
 * Dialog page that shows a tree of named pages beside the selected page's title and content.
 * Subclasses add pages from buildContent3; each page becomes a TreePageNode under its parent, or
 * under the root, and is recorded in componentPages by its content component. Selection runs both
 * ways. A tree selection reaches onPageSelected through TreeSelectionHandler, and selectPage swaps
 * the content. A selection in the content panel reaches PageSelectionListener, which selects the
 * matching tree path. The first page added with addPage is shown on the next resetResult.
 */
package norterex;

import java.awt.Container;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JLabel;

public abstract class TreeNavigationPage extends AbstractButtonPanel {

    private ContentPanel scrollPanel;
    private JLabel titleLabel;
    /**
     * Maps each page's content component to its node; createPage fills this map and
     * PageSelectionListener reads it. A later page with the same component replaces the earlier
     * entry.
     */
    final Map componentPages = new HashMap();
    /**
     * The root node has no component, so selectPage ignores it; buildContent2 hides it.
     */
    final NodeTreeModel treeModel = new NodeTreeModel(new TreePageNode(null, "Root"));

    // First page added through addPage; it is selected when the result is reset.
    private TreePageNode pendingPage;

    protected abstract void buildContent3(Container container);

    public TreeNavigationPage(DialogOwner data) {
        super(data);

        if (data == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }

    protected JComponent buildContent2(Container container) {
        if (container == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");

        JComponent content = ComponentFactory3.addPanel(container);

        // Created before buildContent3 because addSubcategoryPage builds its placeholder inside
        // scrollPanel.
        scrollPanel = new ContentPanel(content);
        // The view exists before the subclasses add their pages, since each added node fires its
        // insert event with the view as source.
        TreeView tree = new TreeView(treeModel);
        treeModel.setView(tree);
        buildContent3(scrollPanel);

        // Tree setup runs after buildContent3, so the root expansion and the row count see every
        // added node.
        tree.configure();
        tree.setRootVisible(false);
        tree.setShowsRootHandles(true);
        tree.setLargeModel(false);

        TreeNodeBase root = treeModel.getRoot();
        tree.expandPath(root.getPath());

        // By default the preferred height fits the rows showing after the root is expanded;
        // subclasses may override getVisibleRowCount.
        tree.setVisibleRowCount(getVisibleRowCount());

        tree.addTreeSelectionListener(new TreeSelectionHandler(this, tree));

        TreeScrollPane scrollPane = new TreeScrollPane(tree, content);

        titleLabel = new LabelFactory("Page title", content);
        titleLabel.setFont(UiFonts.getEmphasizedFont());

        // Keeps the tree selection in step when the content panel reports a selection.
        scrollPanel.addListener(new PageSelectionListener(this));

        GridBuilder grid = new GridBuilder(content);
        grid.addFixedColumn();
        grid.addDefaultColumnPadding();
        grid.addStretchColumn();
        grid.addRow();
        grid.addFixedRowAt(6);
        grid.addStretchRow();
        grid.placeComponentSpan(scrollPane, 0, 0, 3, 1);
        grid.placeComponent(titleLabel, 0, 2);
        grid.placeComponent(scrollPanel, 2, 2);
        
        return content;
    }

    protected void resetResult() {
        // The pending page is cleared after it is selected, so later resets leave the selection as
        // it is unless another addPage sets a pending page again.
        if (pendingPage != null) {
            selectPage(pendingPage);
            pendingPage = null;
        }

        super.resetResult();
    }

    protected void onOpened() {
        super.onOpened();

        // Hands the current content component to DialogLayout.focusFirst once the dialog is open.
        DialogLayout.focusFirst((JComponent) scrollPanel.getComponent());
    }

    protected int getVisibleRowCount() {
        return treeModel.getTree().getRowCount();
    }

    protected final TreePageNode addPage(JComponent content, String title, TreePageNode parent) {
        if (content == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        if (title == null) throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");

        TreePageNode page = createPage(content, title, parent);
        
        // Only addPage, and addPageFrom through it, set the pending page; subcategory pages are
        // not chosen as the first page.
        if (pendingPage == null) pendingPage = page;
        return page;
    }

    protected final TreePageNode addSubcategoryPage(String title, TreePageNode parent) {
        if (title == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");

        // Needs scrollPanel, so this can only run after buildContent2 has created it, as from
        // buildContent3.
        JComponent content = ComponentFactory3.addPanel(scrollPanel);

        JComponent label = WrappingLabels.createLabel("Please select a subcategory.", UiFonts.getSystemFont(), content);

        GridBuilder grid = new GridBuilder(content);
        grid.addStretchColumn();
        grid.addRow();
        grid.placeComponent(label, 0, 0);

        TreePageNode page = createPage(content, title, parent);
        
        return page;
    }

    protected final TreePageNode addPageFrom(PageProvider p, TreePageNode parent, Container parentContainer) {
        if (p == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        if (parentContainer == null) throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");

        JComponent content = p.createComponent(parentContainer);
        // A null title from the provider is rejected by addPage with IllegalArgumentException.
        String title = p.getTitle();

        TreePageNode page = addPage(content, title, parent);
        
        return page;
    }

    protected final void selectPage(TreePageNode page) {
        JComponent content = page.component;
        // A node without a component, such as the root, leaves the selection and the content
        // unchanged.
        if (content == null)
            return;

        // Setting the path here keeps the tree in step when a page is chosen in code, as by
        // resetResult.
        treeModel.getTree().setSelectionPath(page.getPath());

        scrollPanel.setContent(content);
        titleLabel.setText(page.getTitle());
    }

    private TreePageNode createPage(JComponent content, String title, TreePageNode parent) {
        TreePageNode page = new TreePageNode(content, title);

        // A null parent puts the page directly under the root.
        if (parent == null) {
            parent = (TreePageNode) Assertions.requireValue((TreePageNode) treeModel.getRoot());
        }

        parent.addChild(page);
        componentPages.put(content, page);

        return page;
    }

    private void onPageSelected(TreePageNode page) {
        // A null node, as when nothing is selected, leaves the shown page unchanged.
        if (page == null)
            return;

        selectPage(page);
    }

    /**
     * Static bridge that lets TreeSelectionHandler reach the private onPageSelected.
     */
    static void access$000(TreeNavigationPage owner, TreePageNode page) {
        owner.onPageSelected(page);
    }
}
