/*
 * Declares the action keys of the conflict solver and builds, once per instance, the menu
 * definitions that tie those keys to labels, tooltips, icons and shortcuts. The constructor adds
 * the file, edit, layout, navigation and window menus and then calls finish. Later, createMenuBar
 * turns those definitions into a JMenuBar for the given actions and window, and
 * createActionContext hands the same builder and action group to an AcceleratorBinding. Items
 * defined here are made through addAction, which puts a key into a menu and creates its item in
 * the shared ActionManager. Helpers in ManagedFrame, EditorActions, StatusIds and
 * CustomizeAcceleratorsAction add their own items to the same action group.
 */
package norterex;

import java.awt.event.KeyEvent;

import javax.swing.JMenuBar;
import javax.swing.KeyStroke;

/**
 * Manages the menus for the conflict solver.
 */
public final class ConflictSolverMenus {
  /**
   * Static so that ConflictSolverController can register its actions under the same keys these
   * menus use.
   */
  public static final ActionKey saveAction = ActionKey.of("file-save");
  public static final ActionKey layoutAllAction = ActionKey.of("view-layout-all");
  public static final ActionKey layoutLeftRightAboveMergeAction = ActionKey.of("view-layout-left-right-above-merge");
  public static final ActionKey layoutLeftMergeAction = ActionKey.of("view-layout-left-merge");
  public static final ActionKey layoutRightMergeAction = ActionKey.of("view-layout-right-merge");

  /**
   * Holds the item created for each key; it reaches the controller's superclass through
   * getActionGroup and reaches AcceleratorBinding together with its registry.
   */
  private final ActionManager actionGroup = new ActionManager();
  private final MenuBarBuilder menuBarBuilder = new MenuBarBuilder();

  public ConflictSolverMenus() {
    // Each create method runs once per instance, so every ConflictSolverMenus has its own menu
    // definitions and its own ActionManager.
    menuBarBuilder.addMenu(createFileMenu());
    menuBarBuilder.addMenu(createViewMenu());
    menuBarBuilder.addMenu(createLayoutMenu());
    menuBarBuilder.addMenu(createNavigationMenu());
    menuBarBuilder.addMenu(createWindowMenu());
    menuBarBuilder.finish();
  }

  public ActionManager getActionGroup() {
    return actionGroup;
  }

  /**
   * Creates and returns the menu bar.
   *
   * @param parent        the registered actions
   * @param menuRegistrar the window registry
   * @return the menu bar
   */
  public JMenuBar createMenuBar(Window2 parent, MainWindow menuRegistrar) {
    // The window provides the registrar through createMenuRegistrar, and parent provides the
    // actions behind the keys.
    return menuBarBuilder.build(parent, menuRegistrar.createMenuRegistrar());
  }

  /**
   * Creates and returns the action map.
   *
   * @param actions the key binding ids with action handlers
   * @return the action map
   */
  public AcceleratorBinding createActionContext(KeyStrokeMap actions) {
    if (actions == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    // The binding gets the key map, the menu builder, and the action group with its registry, so
    // it works on the same items and accelerators the constructor defined.
    AcceleratorBinding context = new AcceleratorBinding(actions, menuBarBuilder, actionGroup, actionGroup.getRegistry());
    if (context == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return context;
  }

  /**
   * Creates the file menu.
   *
   * @return the file menu
   */
  private MenuDefinition createFileMenu() {
    // Save pairs S with the platform shortcut modifier; after a separator, ManagedFrame adds the
    // close item to the same action group.
    MenuDefinition fileMenu = new MenuDefinition(ConflictSolverText.fileMenu());
    MenuItemBuilder item = addAction(fileMenu, saveAction, MenuText.saveText(), MenuText.saveTooltip());
    item.withAccelerator(KeyEvent.VK_S, KeyModifiers.SHORTCUT_MASK);
    item.withIcon(MenuIcons.saveIcon(), MenuText.saveShortLabel());
    fileMenu.addSeparator();
    ManagedFrame.addCloseItem(fileMenu, actionGroup);
    return fileMenu;
  }

  private MenuDefinition createViewMenu() {
    MenuDefinition editMenu = new MenuDefinition(ConflictSolverText.editMenu());

    // Edit and search shortcuts come from EditorActions; then come take-left on the right arrow
    // and take-right on the left arrow, with a modifier chosen per platform.
    EditorActions.addEditShortcuts(editMenu, actionGroup);
    editMenu.addSeparator();
    EditorActions.addSearchShortcuts(editMenu, true, actionGroup);
    editMenu.addSeparator();

    MenuItemBuilder item = addAction(editMenu, StatusIds.takeLeftAction, MergeLabels.takeLeftLabel(), MergeLabels.takeLeftTooltip());
    item.withAccelerator(KeyEvent.VK_RIGHT, Platform.isMac() ? 6 : 8);
    item.withIcon(DiffIcons.getTakeLeftIcon(), MergeLabels.takeLeftShortLabel());

    item = addAction(editMenu, StatusIds.takeRightAction, MergeLabels.takeRightLabel(), MergeLabels.takeRightTooltip());
    item.withAccelerator(KeyEvent.VK_LEFT, Platform.isMac() ? 6 : 8);
    item.withIcon(DiffIcons.getTakeRightIcon(), MergeLabels.takeRightShortLabel());

    editMenu.addSeparator();
    CustomizeAcceleratorsAction.register(editMenu, actionGroup);

    return editMenu;
  }

  private MenuDefinition createLayoutMenu() {
    // The four layout items use keys 1 to 4 with one shared modifier, 2 combined with the platform
    // shortcut mask: 1 is all, 2 is HEAD and Index, 3 is Index and Working Tree, and 4 is HEAD and
    // working tree above the Index.
    MenuDefinition layoutMenu = new MenuDefinition(ConflictSolverText.viewMenu());

    MenuItemBuilder item = addAction(layoutMenu, layoutAllAction, "All", "Show the HEAD, Index and working tree file content.");
    item.withAccelerator(KeyEvent.VK_1, 2 | KeyModifiers.shortcutMask());
    item.withIcon(LayoutIcons.allIcon(), "All");

    item = addAction(layoutMenu, layoutLeftMergeAction, "HEAD and Index", "Show the HEAD and Index file content.");
    item.withAccelerator(KeyEvent.VK_2, 2 | KeyModifiers.shortcutMask());
    item.withIcon(LayoutIcons.headAndIndexIcon(), "HEAD + Index");

    item = addAction(layoutMenu, layoutRightMergeAction, "Index and Working Tree", "Show the Index and working tree file.");
    item.withAccelerator(KeyEvent.VK_3, 2 | KeyModifiers.shortcutMask());
    item.withIcon(LayoutIcons.indexAndWorkingIcon(), "Index + Working Tree");

    item = addAction(layoutMenu, layoutLeftRightAboveMergeAction, "HEAD and Working Tree Above Index", "Show the HEAD and working tree above the Index file content.");
    item.withAccelerator(KeyEvent.VK_4, 2 | KeyModifiers.shortcutMask());
    item.withIcon(LayoutIcons.indexBelowIcon(), "Index Below");

    layoutMenu.addSeparator();
    // After the layout items come the compare items from StatusIds and then a copy shortcut from
    // EditorActions, each set off by a separator.
    StatusIds.addCompareItems(layoutMenu, actionGroup);
    layoutMenu.addSeparator();
    EditorActions.addCopyShortcut(layoutMenu, actionGroup);

    return layoutMenu;
  }

  private MenuDefinition createNavigationMenu() {
    MenuDefinition gotoMenu = new MenuDefinition(ConflictSolverText.goToMenu());

    // These two items get an explicit KeyStroke, up or down plus the shortcut mask, through
    // withKeyStroke instead of withAccelerator.
    MenuItemBuilder item = addAction(gotoMenu, StatusIds.previousChangeAction, UiStrings.previousChangeLabel(), UiStrings.previousChangeTooltip());
    item.withKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_UP, KeyModifiers.shortcutMask()));
    item.withIcon(DiffIcons.getPreviousDiffIcon(), UiStrings.gotoPreviousLabel());

    item = addAction(gotoMenu, StatusIds.nextChangeAction, UiStrings.nextChangeLabel(), UiStrings.nextChangeTooltip());
    item.withKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, KeyModifiers.shortcutMask()));
    item.withIcon(DiffIcons.getNextDiffIcon(), UiStrings.gotoNextLabel());

    gotoMenu.addSeparator();
    EditorActions.addGotoLineShortcut(gotoMenu, actionGroup);

    return gotoMenu;
  }

  /**
   * Creates the window menu.
   *
   * @return the window menu
   */
  private MenuDefinition createWindowMenu() {
    MenuDefinition windowMenu = new MenuDefinition(ConflictSolverText.windowMenu());

    // The minimize item comes from ManagedFrame; a separator follows, and this is the only menu
    // here that is given an id.
    ManagedFrame.addMinimizeItem(windowMenu, actionGroup);
    windowMenu.addSeparator();
    windowMenu.setId("windows");

    return windowMenu;
  }

  /**
   * Adds the item with the given key binding to the given menu.
   *
   * @param menu        the menu to add the item to
   * @param commandName the key binding identifier
   * @param text        the display text
   * @param tooltip     the tool tip text
   * @return the menu item builder
   */
  private MenuItemBuilder addAction(MenuDefinition menu, ActionKey commandName, String text, String tooltip) {
    // All four arguments are checked before the menu is touched, so a rejected call leaves both
    // the menu and the action group unchanged.
    if (menu == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    if (commandName == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    }
    if (text == null) {
      throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
    }
    if (tooltip == null) {
      throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
    }
    // The key goes into the menu first and the item is then created in the action group; callers
    // chain the accelerator and icon onto the returned builder.
    menu.addItem(commandName);
    MenuItemBuilder builder = actionGroup.createItem(commandName, text, tooltip);
    if (builder == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return builder;
  }
}
