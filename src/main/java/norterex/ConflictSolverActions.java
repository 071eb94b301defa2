/*
 * Builds the conflict solver's commands and exposes them as menus and a toolbar. The constructor
 * hands the menu bar's action list, a registry shared by every instance, and the key stroke
 * settings to MenuContributor. It then registers each command ID with its handler through a chain
 * that combines this object with the dialog's ActionMap2. Most handlers act on the MergePanel,
 * while accept and conflict-navigation handlers come from the ConflictController. createToolBar
 * and createMenuBar both build from getItems. The dialog calls register after construction, and
 * release later undoes that, so the two must be paired.
 */
package norterex;

import java.awt.Container;

import javax.swing.JComponent;
import javax.swing.JMenuBar;
import javax.swing.JToolBar;

import org.jetbrains.annotations.NotNull;

public final class ConflictSolverActions extends MenuContributor {
    /**
     * Static, so all instances share one registry. It is also passed to
     * CustomizeAcceleratorsAction, which works on the same set of contributors.
     */
    private static final MenuContributorRegistry registry = new MenuContributorRegistry();

    private final ConflictModel model;
    private final ConflictMenuBar menuBar;

    /**
     * The parameter named model is the dialog owner. The ConflictModel built from it and the close
     * handler is kept in the field and is itself registered as the save handler.
     */
    public ConflictSolverActions(@NotNull MergePanel panel,
                                 @NotNull DialogOwner model,
                                 @NotNull ActionMap2 actionMap,
                                 @NotNull ContentSupplier contentSupplier,
                                 @NotNull CloseHandler closeHandler,
                                 @NotNull ConflictController controller,
                                 @NotNull MainWindow parent,
                                 @NotNull ConflictMenuBar menuBar,
                                 @NotNull KeyStrokeMap menuSettings,
                                 @NotNull PreferencesStore preferences) {
        // super must run first, and the menu bar and model fields are set before any registration
        // uses them.
        super(menuBar.getActions(), registry, menuSettings);
        this.menuBar = menuBar;
        this.model = new ConflictModel(closeHandler, model);

        // Every register call goes through this chained registry, not straight into actionMap.
        ActionRegistry actions = ChainedHandler.create(this, actionMap);
        actions.register(CustomizeAcceleratorsAction.CUSTOMIZE_ID, new CustomizeAcceleratorsAction(this.menuBar.createContext(menuSettings), registry, model));
        // One navigator serves the find command, and its next and previous actions serve find next
        // and find previous.
        ConflictNavigator navigator = new ConflictNavigator(panel, preferences, model);
        actions.register(ConflictMenuBar.fileSave, this.model);
        actions.register(ManagedFrame.closeCommand, parent.createCloseAction());
        actions.register(ManagedFrame.minimizeCommand, parent.createMinimizeAction());
        actions.register(EditorActions.undoAction, new CopyAction(panel));
        actions.register(EditorActions.redoAction, new PasteAction(panel));
        actions.register(EditorActions.cutAction, new CutAction(panel));
        actions.register(EditorActions.copyAction, new SelectAllAction(panel));
        actions.register(EditorActions.pasteAction, new DeleteAction(panel));
        actions.register(StatusIds.firstSideEditor, new FirstSideEditor(panel));
        actions.register(StatusIds.previousConflict, new PreviousConflictAction(panel));
        actions.register(ConflictMenuBar.layoutAll, ChoiceAction.createFirstChoice(panel));
        actions.register(ConflictMenuBar.layoutLeftMerge, ChoiceAction.createThirdChoice(panel));
        actions.register(ConflictMenuBar.layoutLeftRightAboveMerge, ChoiceAction.createSecondChoice(panel));
        actions.register(ConflictMenuBar.layoutRightMerge, ChoiceAction.createFourthChoice(panel));
        // contentSupplier.get() must return a CompareSettings, or the cast throws. Its compare
        // settings give the left and right sides shown by each DiffSource.
        actions.register(StatusIds.leftSource, new DiffSource(panel, ((CompareSettings) contentSupplier.get()).getCompareSettings().getLeft()));
        actions.register(StatusIds.rightSource, new DiffSource(panel, ((CompareSettings) contentSupplier.get()).getCompareSettings().getRight()));
        actions.register(EditorActions.settingsAction, MergePanel2.create(panel, contentSupplier, model));
        actions.register(EditorActions.findAction, navigator);
        actions.register(EditorActions.findNextAction, navigator.getNextAction());
        actions.register(EditorActions.findPreviousAction, navigator.getPreviousAction());
        actions.register(EditorActions.replaceAction, new ScrollAction2(panel, preferences, model));
        actions.register(EditorActions.gotoLineAction, new FindAction2(panel, model));
        actions.register(StatusIds.acceptFirst, controller.getAcceptFirst());
        actions.register(StatusIds.acceptSecond, controller.getAcceptSecond());
        actions.register(ConflictMenuBar.gotoPreviousConflict, controller.getPrevious());
        actions.register(ConflictMenuBar.gotoNextConflict, controller.getNext());
    }

    public ConflictModel getConflictModel() {
        return model;
    }

    /**
     * Buttons appear in the order added, and addSeparator(false) splits them into save, accept and
     * source, editor and conflict, and layout groups. The IDs are bound to the items from
     * getItems, so each button uses the handler registered in the constructor.
     */
    public JComponent createToolBar(Container parent) {
        ToolbarConfig toolbarConfig = new ToolbarConfig();
        toolbarConfig.addButton(ConflictMenuBar.fileSave);
        toolbarConfig.addSeparator(false);
        toolbarConfig.addButton(StatusIds.acceptFirst);
        toolbarConfig.addButton(StatusIds.acceptSecond);
        toolbarConfig.addButton(StatusIds.leftSource);
        toolbarConfig.addSeparator(false);
        toolbarConfig.addButton(StatusIds.firstSideEditor);
        toolbarConfig.addButton(StatusIds.previousConflict);
        toolbarConfig.addSeparator(false);
        toolbarConfig.addButton(ConflictMenuBar.layoutLeftMerge);
        toolbarConfig.addButton(ConflictMenuBar.layoutAll);
        toolbarConfig.addButton(ConflictMenuBar.layoutRightMerge);
        toolbarConfig.addButton(ConflictMenuBar.layoutLeftRightAboveMerge);
        JToolBar toolBar = ComponentFactory3.addToolBar("conflict-solver", parent);
        toolbarConfig.bindTo(ToolBarManager.create(toolBar, ToolBarStyle.DEFAULT), getItems());
        return toolBar;
    }

    public JMenuBar createMenuBar(MainWindow parent) {
        return menuBar.createMenuBar(getItems(), parent);
    }

    /** Undoes register: the actions leave the shared menus. */
    public void release() {
        unregister();
    }
}
