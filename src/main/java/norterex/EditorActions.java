/*
 * Defines action keys for editing, search, go-to-line and settings commands, and adds them to
 * menus. Each add method goes through createAction, which registers the key with the
 * MenuDefinition and gets a MenuItemBuilder from the ActionManager. The method then sets the
 * keyboard shortcut on that builder. Each add method adds its actions in the order of its
 * createAction calls.
 */
package norterex;

import java.awt.event.KeyEvent;

import org.jetbrains.annotations.NotNull;

public final class EditorActions {

  public static final ActionKey undoAction = ActionKey.of("edit-undo");
  public static final ActionKey redoAction = ActionKey.of("edit-redo");
  public static final ActionKey cutAction = ActionKey.of("edit-cut");
  public static final ActionKey copyAction = ActionKey.of("edit-copy");
  public static final ActionKey pasteAction = ActionKey.of("edit-paste");
  public static final ActionKey gotoLineAction = ActionKey.of("goto-line");
  public static final ActionKey findAction = ActionKey.of("search-find");
  public static final ActionKey findNextAction = ActionKey.of("search-next");
  public static final ActionKey findPreviousAction = ActionKey.of("search-previous");
  public static final ActionKey replaceAction = ActionKey.of("search-replace");
  public static final ActionKey settingsAction = ActionKey.of("view-settings");

  public static void addCopyShortcut(MenuDefinition menuDefinition, ActionManager actionManager) {
    MenuItemBuilder builder = createAction(menuDefinition, actionManager, copyAction, UiStrings.copyLabel(), UiStrings.copyTooltip());
    builder.withShortcut(KeyEvent.VK_C, KeyModifiers.MENU_MASK);
  }

  public static void addEditShortcuts(MenuDefinition menuDefinition, ActionManager actionManager) {
    MenuItemBuilder builder = createAction(menuDefinition, actionManager, undoAction, UiStrings.undoLabel(), UiStrings.undoTooltip());
    builder.withShortcut(KeyEvent.VK_Z, KeyModifiers.MENU_MASK);

    builder = createAction(menuDefinition, actionManager, redoAction, UiStrings.redoLabel(), UiStrings.redoTooltip());
    // Redo uses the same Z key as undo, but with the extra modifier value 1 OR-ed into MENU_MASK,
    // which keeps the two bindings distinct.
    builder.withShortcut(KeyEvent.VK_Z, KeyModifiers.MENU_MASK | 1);

    menuDefinition.addSeparator();

    builder = createAction(menuDefinition, actionManager, cutAction, UiStrings.cutLabel(), UiStrings.cutTooltip());
    builder.withShortcut(KeyEvent.VK_X, KeyModifiers.MENU_MASK);

    // Copy goes through addCopyShortcut, so the copy item and its shortcut are defined in one
    // place, whether a menu gets the full edit set or only copy.
    addCopyShortcut(menuDefinition, actionManager);

    builder = createAction(menuDefinition, actionManager, pasteAction, UiStrings.pasteLabel(), UiStrings.pasteTooltip());
    builder.withShortcut(KeyEvent.VK_V, KeyModifiers.MENU_MASK);
  }

  public static void addSearchShortcuts(MenuDefinition menuDefinition, boolean addReplace, ActionManager actionManager) {
    MenuItemBuilder builder = createAction(menuDefinition, actionManager, findAction, UiStrings.findActionLabel(), UiStrings.findSelectedTooltip());
    builder.withShortcut(KeyEvent.VK_F, KeyModifiers.MENU_MASK);

    builder = createAction(menuDefinition, actionManager, findNextAction, UiStrings.findNextLabel(), UiStrings.findNextTooltip());
    // withShortcut receives two key and modifier pairs here: G with the menu key, and F3 with no
    // modifier.
    builder.withShortcut(KeyEvent.VK_G, KeyModifiers.MENU_MASK, KeyEvent.VK_F3, 0);

    builder = createAction(menuDefinition, actionManager, findPreviousAction, UiStrings.findPreviousLabel(), UiStrings.findPreviousTooltip());
    // Find previous mirrors find next, with the extra modifier value 1 added to both of its
    // bindings.
    builder.withShortcut(KeyEvent.VK_G, KeyModifiers.MENU_MASK | 1, KeyEvent.VK_F3, 1);

    // The replace item is added only when addReplace is true; otherwise the search group ends
    // after find previous.
    if (addReplace) {
      builder = createAction(menuDefinition, actionManager, replaceAction, UiStrings.replaceActionLabel(), UiStrings.replaceTooltip());
      builder.withShortcut(KeyEvent.VK_R, KeyModifiers.MENU_MASK);
    }
  }

  public static void addGotoLineShortcut(MenuDefinition menuDefinition, ActionManager actionManager) {
    MenuItemBuilder builder = createAction(menuDefinition, actionManager, gotoLineAction, UiStrings.goToLineLabel(), UiStrings.goToLineTooltip());
    // Go to line gets two bindings: J with modifier value 4, and G with modifier value 2.
    builder.withShortcut(KeyEvent.VK_J, 4, KeyEvent.VK_G, 2);
  }

  /**
   * Settings gets a menu item but no keyboard shortcut, since the returned builder is not used.
   */
  public static void addSettingsShortcut(MenuDefinition menuDefinition, ActionManager actionManager) {
    createAction(menuDefinition, actionManager, settingsAction, PreferenceStrings.settingsLabel(),
                 PreferenceStrings.settingsTooltip());
  }

  /**
   * All five arguments are checked for null before the menu is touched, so a rejected call leaves
   * the menu unchanged. The key is then registered, and the builder is returned so the caller can
   * attach a shortcut.
   */
  @NotNull
  public static MenuItemBuilder createAction(@NotNull MenuDefinition menuDefinition, @NotNull ActionManager actionManager, @NotNull ActionKey actionKey,
                                             @NotNull String label, @NotNull String tips) {
    if (menuDefinition == null) {
      throw new IllegalArgumentException("menuDefinition cannot be null");
    }

    if (actionManager == null) {
      throw new IllegalArgumentException("actionManager cannot be null");
    }

    if (actionKey == null) {
      throw new IllegalArgumentException("actionKey cannot be null");
    }

    if (label == null) {
      throw new IllegalArgumentException("label cannot be null");
    }

    if (tips == null) {
      throw new IllegalArgumentException("tips cannot be null");
    }
    menuDefinition.addAction(actionKey);
    MenuItemBuilder builder = actionManager.create(actionKey, label, tips);

    return builder;
  }
}
