/*
 * Builds the action set of the conflict solver tab. The constructor creates a ConflictDocument
 * that acts as the save action, creates the editor, layout, compare, find and navigation actions
 * for the given MergePanel, and registers each one under its ActionKey in two places: this
 * contributor's items and the shared ActionMap2. The toolbar and menu bar built later receive
 * those items through getItems(), so they depend on the constructor having run. The action context
 * is static, so every controller instance shares it; unbind takes the actions out of the menus
 * again.
 */
package norterex;

import java.awt.Container;

import javax.swing.JComponent;
import javax.swing.JMenuBar;
import javax.swing.JToolBar;

/**
 * Encapsulates the callbacks required for the conflict solver component of the conflict solver window.
 */
final class ConflictSolverController extends MenuContributor {
  /**
   * Static, so every controller hands the same registry to its superclass and to its
   * customize-accelerators action.
   */
  private static final MenuContributorRegistry actionContext = new MenuContributorRegistry();

  /**
   * This is both the save action and the document controller; getSolver exposes it so the panel
   * can set its documents and ask it before closing.
   */
  private final ConflictDocument solver;
  private final ConflictSolverMenus menus;

  public ConflictSolverController(MergePanel component, DialogOwner owner, ActionMap2 actionMap, ContentSupplier repositoryProvider, ToggleListener modifiedListener, ChangeNavigation navigation, MainWindow window, ConflictSolverMenus menus, KeyStrokeMap actions, PreferencesStore columns) {
    // menus is dereferenced here, before its own null check below, so a null menus ends in a
    // NullPointerException rather than the IllegalArgumentException.
    super(menus.getActionGroup(), actionContext, actions);
    if (component == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    if (owner == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    }
    if (actionMap == null) {
      throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
    }
    if (repositoryProvider == null) {
      throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
    }
    if (modifiedListener == null) {
      throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
    }
    if (navigation == null) {
      throw new IllegalArgumentException("Argument 5 for @NotNull parameter must not be null");
    }
    if (window == null) {
      throw new IllegalArgumentException("Argument 6 for @NotNull parameter must not be null");
    }
    if (menus == null) {
      throw new IllegalArgumentException("Argument 7 for @NotNull parameter must not be null");
    }
    if (actions == null) {
      throw new IllegalArgumentException("Argument 8 for @NotNull parameter must not be null");
    }
    if (columns == null) {
      throw new IllegalArgumentException("Argument 9 for @NotNull parameter must not be null");
    }
    this.menus = menus;

    // Created before the registrations because this same object is registered as the save action;
    // its constructor also starts listening to both pane documents.
    solver = new ConflictDocument(component, modifiedListener, owner);
    // Added with addItem only, so it is among this contributor's items but is not put into the
    // ActionMap2.
    addItem(CustomizeAcceleratorsAction.CUSTOMIZE_ID, new CustomizeAcceleratorsAction(menus.createActionContext(actions), actionContext, owner));
    // Kept in a local because one instance serves the find entry and also supplies the find-next
    // and find-previous actions.
    ConflictNavigator findAction = new ConflictNavigator(component, columns, owner);
    registerAction(ConflictSolverMenus.saveAction, solver, actionMap);
    registerAction(ManagedFrame.closeCommand, window.createCloseAction(), actionMap);
    registerAction(ManagedFrame.minimizeCommand, window.createMinimizeAction(), actionMap);
    registerAction(EditorActions.undoAction, new CopyAction(component), actionMap);
    registerAction(EditorActions.redoAction, new PasteAction(component), actionMap);
    registerAction(EditorActions.cutAction, new CutAction(component), actionMap);
    registerAction(EditorActions.copyAction, new SelectAllAction(component), actionMap);
    registerAction(EditorActions.pasteAction, new DeleteAction(component), actionMap);
    registerAction(StatusIds.takeLeftAction, new FirstSideEditor(component), actionMap);
    registerAction(StatusIds.takeRightAction, new PreviousConflictAction(component), actionMap);
    registerAction(ConflictSolverMenus.layoutAllAction, ChoiceAction.createFirstChoice(component), actionMap);
    registerAction(ConflictSolverMenus.layoutLeftMergeAction, ChoiceAction.createThirdChoice(component), actionMap);
    registerAction(ConflictSolverMenus.layoutLeftRightAboveMergeAction, ChoiceAction.createSecondChoice(component), actionMap);
    registerAction(ConflictSolverMenus.layoutRightMergeAction, ChoiceAction.createFourthChoice(component), actionMap);
    // Each compare action takes the left or right settings from the object the supplier returns;
    // the cast requires that object to be a CompareSettings.
    registerAction(StatusIds.compareLeftAction, new DiffSource(component, ((CompareSettings) repositoryProvider.get()).getCompareSettings().getLeftSettings()), actionMap);
    registerAction(StatusIds.compareRightAction, new DiffSource(component, ((CompareSettings) repositoryProvider.get()).getCompareSettings().getRightSettings()), actionMap);
    registerAction(EditorActions.settingsAction, MergePanel2.create(component, repositoryProvider, owner), actionMap);
    registerAction(EditorActions.findAction, findAction, actionMap);
    registerAction(EditorActions.findNextAction, findAction.getNextAction(), actionMap);
    registerAction(EditorActions.findPreviousAction, findAction.getPreviousAction(), actionMap);
    registerAction(EditorActions.replaceAction, new ScrollAction2(component, columns, owner), actionMap);
    registerAction(EditorActions.gotoLineAction, new FindAction2(component, owner), actionMap);
    // Both navigation actions come from the ChangeNavigation passed in, whose getters throw
    // IllegalStateException instead of returning a null action.
    registerAction(StatusIds.previousChangeAction, navigation.getPreviousAction(), actionMap);
    registerAction(StatusIds.nextChangeAction, navigation.getNextAction(), actionMap);
  }

  /**
   * Returns the document object for the solver tab.
   *
   * @return the document object for the solver tab
   */
  public ConflictDocument getSolver() {
    return solver;
  }

  /**
   * Creates and returns the tool bar.
   *
   * @param tabContainer the tab container
   * @return the tool bar
   */
  public JComponent createToolBar(Container tabContainer) {
    // The config holds only keys, and the actions are supplied through getItems() at bindTo, so
    // each key listed must be one the constructor registered. The listing order sets the button
    // order; the separators split save, navigation and left comparison, and take-left and
    // take-right.
    ToolbarConfig config = new ToolbarConfig();
    config.addButton(ConflictSolverMenus.saveAction);
    config.addSeparator(false);
    config.addButton(StatusIds.previousChangeAction);
    config.addButton(StatusIds.nextChangeAction);
    config.addButton(StatusIds.compareLeftAction);
    config.addSeparator(false);
    config.addButton(StatusIds.takeLeftAction);
    config.addButton(StatusIds.takeRightAction);
    JToolBar bar = ComponentFactory3.addToolBar("conflict-solver", tabContainer);
    config.bindTo(ToolBarManager.create(bar, ToolBarStyle.DEFAULT), getItems());
    return bar;
  }

  /**
   * Creates and returns the solver menu bar.
   *
   * @param frame the frame owning the solver tab
   * @return the solver menu bar
   */
  public JMenuBar createMenuBar(MainWindow frame) {
    // Passes this contributor's registered items and the frame to the menu definitions built in
    // ConflictSolverMenus.
    return menus.createMenuBar(getItems(), frame);
  }

  /**
   * Each action goes to two places: addItem makes it reachable by key for menus and toolbar, and
   * target.add puts it into the ActionMap2 held by the panel.
   */
  private void registerAction(ActionKey commandName, Action3 action, ActionMap2 target) {
    if (commandName == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    if (action == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    }
    if (target == null) {
      throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
    }
    addItem(commandName, action);
    target.add(action);
  }

  /** Undoes register: the actions leave the shared menus. */
  public void unbind() {
    unregister();
  }
}
