/*
 * Menu contributor for the editor window. Its constructor binds action ids from FileMenuActions,
 * ManagedFrame and EditorActions to concrete actions taken from the editor setup, the main window
 * and the conflict navigator. createMenuBar then lets the FileMenuActions builder assemble a
 * JMenuBar from the contributed items. All instances share one static MenuContributorRegistry,
 * which is also given to the accelerator customization action.
 */
package norterex;

import javax.swing.JMenuBar;

final class BranchMenuBarFactory
    extends MenuContributor
{
    private static final MenuContributorRegistry OPTIONS = new MenuContributorRegistry();
    private final FileMenuActions menuBarFactory;

    public BranchMenuBarFactory(MainWindow mainWindow, DialogOwner owner,
        EditorSetup editorSetup, ActionMap2 actionMap, FileMenuActions menuBarFactory,
        KeyStrokeMap keyStrokeMap)
    {
        super(menuBarFactory.getMenuModel(), OPTIONS, keyStrokeMap);

        if (mainWindow == null)
        {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (owner == null)
        {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        if (editorSetup == null)
        {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        if (actionMap == null)
        {
            throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
        }
        if (menuBarFactory == null)
        {
            throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
        }
        if (keyStrokeMap == null)
        {
            throw new IllegalArgumentException("Argument 5 for @NotNull parameter must not be null");
        }
        this.menuBarFactory = menuBarFactory;
        // Actions are registered in a chained handler over this contributor and the given action
        // map; each put binds one id.
        ActionRegistry actions = ChainedHandler.create(this, actionMap);
        // The customize action gets its own editor menu, built from the key stroke map, along with
        // the shared registry.
        actions.put(CustomizeAcceleratorsAction.CUSTOMIZE_ID, new CustomizeAcceleratorsAction(this.menuBarFactory.createEditorMenu(keyStrokeMap), OPTIONS, owner));

        actions.put(FileMenuActions.SAVE_ACTION, editorSetup.getSaveAction());
        actions.put(FileMenuActions.SAVE_AS_ACTION, editorSetup.getSaveAsAction());
        actions.put(ManagedFrame.closeCommand, mainWindow.createCloseAction());
        actions.put(ManagedFrame.minimizeCommand, mainWindow.createMinimizeAction());
        actions.put(EditorActions.undoAction, editorSetup.getEditorActions().getUndoAction());
        actions.put(EditorActions.redoAction, editorSetup.getEditorActions().getRedoAction());

        // The cut, copy and paste ids are bound to actions built on the editor's search viewer.
        SearchViewer searchViewer = editorSetup.getSearchViewer();
        actions.put(EditorActions.cutAction, new CutAction(searchViewer));
        actions.put(EditorActions.copyAction, new SelectAllAction(searchViewer));
        actions.put(EditorActions.pasteAction, new DeleteAction(searchViewer));
        actions.put(EditorActions.settingsAction, editorSetup.getSettingsAction());

        // find
        ConflictNavigator conflictNavigator = editorSetup.getConflictNavigator();
        actions.put(EditorActions.findAction, conflictNavigator);
        actions.put(EditorActions.findNextAction, conflictNavigator.getNextAction());
        actions.put(EditorActions.findPreviousAction, conflictNavigator.getPreviousAction());
        actions.put(EditorActions.replaceAction, editorSetup.getReplaceAction());
        actions.put(EditorActions.gotoLineAction, editorSetup.getGotoLineAction());

        actions.put(FileMenuActions.SELECT_ENCODING_ACTION, editorSetup.getSelectEncodingAction());
    }

    /**
     * Builds the bar from the items contributed so far, so it reflects the actions the constructor
     * registered.
     */
    public JMenuBar createMenuBar(MainWindow mainWindow)
    {
        return this.menuBarFactory.buildMenuBar(getItems(), mainWindow);
    }
}
