/*
 * Builds the project management dialog: a scrolling project tree, a column of Rename, Add and
 * Delete buttons, a context menu, and Open and Close buttons. buildContent2 creates the tree
 * component and gives it the model held in selection. It then creates the four actions on the
 * tree's selection manager, and addButtons and the menu reuse those actions. setModel holds the
 * model only while isConfirmed runs and clears it afterwards. Subclasses decide which projects may
 * be opened or deleted.
 */
package norterex;

import org.jetbrains.annotations.NotNull;
import java.awt.Container;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;

public abstract class ProjectPanel extends ButtonedDialogPanel {
    private final ProjectTree tree;
    private SelectionAction2 renameAction;
    private SelectionAction2 addAction;
    private SelectionAction2 deleteAction;
    private SelectionAction2 openAction;
    private ProjectModel selection;

    /**
     * Must be overridden in subclasses to prevent the deletion of certain projects.
     */
    protected abstract boolean isDeletable(@NotNull TreeItem aProject);

    /**
     * Must be overridden in subclasses to prevent the opening of certain projects.
     */
    protected abstract boolean canOpen(@NotNull TreeItem aProject);


    public ProjectPanel(ProjectTreeRenderer aRenderer, @NotNull DialogOwner aOwner) {
        super(aOwner);
        // expandOnStart is true here, which ProjectTree.select asserts and which makes the tree
        // install its selection filter and drag support.
        tree = new ProjectTree(aRenderer, true);
        setTitle(ProjectStrings.getPanelTitle());
        initialize();
    }

    /** {@inheritDoc} */
    @NotNull
    @Override
    protected JComponent buildContent2(@NotNull Container aParent) {
        JComponent panel = ComponentFactory3.addPanel(aParent);
        // createComponent must run before getTree and getSelectionManager, because it is what
        // assigns them.
        JComponent scroller = tree.createComponent(new Dimension(400, 300), panel);

        TreeView treeView = tree.getTree();
        // Relies on selection having been set by setModel, since selection is null outside that
        // call.
        tree.setModel(selection);

        SelectionManager manager = tree.getSelectionManager();
        renameAction = new RenameAction(manager, tree, this, getOwner());
        addAction = new AddProjectAction(manager, tree, getOwner());
        deleteAction = new ProjectDeleteAction(manager, this, getOwner());
        openAction = new OpenProjectAction(this, manager);

        PopupMenuBuilder tableMenu = new PopupMenuBuilder("context", false);
        populateMenu(tableMenu);
        treeView.setPopup(new PopupMenuAdapter(tableMenu.getHolder().getPopupMenu()));

        // A null entry in this list marks a separator, which buildPanel turns into wider spacing
        // before the next button.
        List<Command> actions = new ArrayList<Command>();
        collectActions(actions);
        bindPopup(treeView);

        GridBuilder gb = new GridBuilder(panel);
        gb.addStretchColumn();
        gb.addDefaultColumnPadding();
        gb.addFixedColumn();
        gb.addStretchRow();
        gb.placeComponent(scroller, 0, 0);
        gb.placeComponent(buildPanel(treeView, actions, panel), 0, 2);
        return panel;
    }

    @Override
    protected void addButtons(@NotNull ButtonPane aButtonPane) {
        JButton openButton = aButtonPane.addButton(openAction, ButtonType.AFFIRMATION);
        aButtonPane.addButton(new DialogResultCommand(this, DialogStrings.getClose(), 0), ButtonType.CANCEL);
        setDefaultButton(openButton);
    }

    public ProjectTree getFocusReturnComponent() {
        return tree;
    }

    public void selectProject(TreeItem project) {
        selection.selectItem(project);
    }

    /**
     * The finally block clears the model even if showing the dialog throws, so selectProject works
     * only while isConfirmed is running.
     */
    public void setModel(@NotNull ProjectModel aModel) {
        selection = aModel;
        try {
            isConfirmed();
        }
        finally {
            selection = null;
        }
    }

    protected void populateMenu(PopupMenuBuilder aMenu) {
        aMenu.add(openAction);
        aMenu.add(renameAction);
        aMenu.add(addAction);
        aMenu.addSeparator();
        aMenu.add(deleteAction);
    }

    private void bindPopup(TreeView aTree) {
        ViewBinder.bind(aTree, openAction);
    }

    private void collectActions(List<Command> aActions) {
        aActions.add(renameAction);
        aActions.add(addAction);
        aActions.add(null);
        aActions.add(deleteAction);
    }

    @NotNull
    private JComponent buildPanel(@NotNull TreeView aTreeView, @NotNull List<Command> aActions, Container aParent) {
        JComponent panel = ComponentFactory3.addPanel(aParent);
        List<JButton> actionButtons = createButtons(aTreeView, aActions, panel);

        GridBuilder gb = new GridBuilder(panel);
        gb.addFixedColumn();

        // row skips spacing before the first button. expandLast stays true once a null is seen, so
        // every later gap uses row spacing instead of padding. For example, rename, add, null,
        // delete gives padding between rename and add, then spacing before delete.
        int row = 0;
        boolean expandLast = false;
        for (JButton button : actionButtons) {
            if (button == null) {
                expandLast = true;
                continue;
            }
            if (row != 0) {
                if (expandLast) {
                    gb.addDefaultRowSpacing();
                }
                else {
                    gb.addDefaultRowPadding();
                }
            }
            gb.placeComponent(button, gb.addRow(), 0);
            row++;
        }
        return panel;
    }

    @NotNull
    private List<JButton> createButtons(@NotNull TreeView aTreeView, @NotNull List<Command> aActions, Container aContainer) {
        MnemonicAssigner mnemonics = MnemonicAssigner.create();
        List<JButton> result = new ArrayList<JButton>(1);
        for (Command action : aActions) {
            if (action == null) {
                result.add(null);
                continue;
            }
            result.add(createButton(action, aTreeView, mnemonics, aContainer));
        }
        // Assignment runs once, after every button has been added to the assigner.
        mnemonics.assignMnemonics();
        return result;
    }

    private static JButton createButton(Command action, TreeView aTableView, MnemonicAssigner mnemonics, Container aContainer) {
        // Each action is registered with the tree view as well as shown as a button.
        aTableView.registerCommand(action);
        JButton button = ButtonFactory.create(action, aContainer);
        mnemonics.addButton(button);
        return button;
    }
}
