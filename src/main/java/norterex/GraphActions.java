/*
 * Defines the log window's menu actions: a key per action, and seven menu groups whose entries are
 * registered both in a MenuDefinition and in one ActionManager with label, description, key
 * strokes and icon. The constructor builds every group and hands it to a MenuBarBuilder.
 * createMenuBar later turns those definitions into a JMenuBar, and createContext binds a
 * KeyStrokeMap to the same menus and actions. The ActionManager is the shared point:
 * getActionManager and getMenuModel both return it.
 */
package norterex;

import javax.swing.JMenuBar;
import javax.swing.KeyStroke;

public final class GraphActions {
   /**
    * Each key wraps the id string given to ActionKey.of; addAction passes the same key to the menu
    * and to the action manager, so both refer to one action through it.
    */
   public static final ActionKey REFRESH = ActionKey.of("refresh");
   public static final ActionKey SELECT_BRANCH = ActionKey.of("select-branch");
   public static final ActionKey OPEN_WORKING_TREE = ActionKey.of("openWorkingTree");
   public static final ActionKey COPY_MESSAGE = ActionKey.of("copyMessage");
   public static final ActionKey COPY_NAME = ActionKey.of("copyName");
   public static final ActionKey COPY_RELATIVE_PATH = ActionKey.of("copyRelativePath");
   public static final ActionKey COPY_SHA = ActionKey.of("copySha");
   public static final ActionKey GOTO_CHILDREN_COMMIT = ActionKey.of("gotoChildrenCommit");
   public static final ActionKey GOTO_PARENTS_COMMIT = ActionKey.of("gotoParentsCommit");
   public static final ActionKey PREVIEW_IGNORE_CASE_CHANGE = ActionKey.of("previewIgnoreCaseChange");
   public static final ActionKey PREVIEW_IGNORE_WHITESPACES = ActionKey.of("previewIgnoreWhitespaces");
   public static final ActionKey PREVIEW_NEXT = ActionKey.of("previewNext");
   public static final ActionKey PREVIEW_PREVIOUS = ActionKey.of("previewPrevious");
   public static final ActionKey PREVIEW_SETTINGS = ActionKey.of("previewSettings");
   public static final ActionKey COMPARE = ActionKey.of("compare");
   public static final ActionKey COMPARE_WITH_WORKING_TREE = ActionKey.of("compareWithWorkingTree");
   public static final ActionKey SAVE_AS = ActionKey.of("saveAs");
   public static final ActionKey LOAD_ALL_ROOTS = ActionKey.of("loadAllRoots");
   public static final ActionKey VIEW_RESET_LAYOUT = ActionKey.of("viewResetLayout");
   public static final ActionKey VIEW_TABLE_COLUMNS = ActionKey.of("viewTableColumns");
   public static final ActionKey VIEW_BRANCH_COLORING = ActionKey.of("viewBranchColoring");
   public static final ActionKey VIEW_MERGABLE_COLORING = ActionKey.of("viewMergableColoring");
   public static final ActionKey WINDOW_COMMITS = ActionKey.of("windowCommits");
   public static final ActionKey WINDOW_DETAILS = ActionKey.of("windowDetails");
   public static final ActionKey WINDOW_FILES = ActionKey.of("windowFiles");
   public static final ActionKey WINDOW_MESSAGE = ActionKey.of("windowMessage");
   public static final ActionKey WINDOW_OUTPUT = ActionKey.of("windowOutput");
   public static final ActionKey WINDOW_PREVIEW = ActionKey.of("windowPreview");
   public static final ActionKey CHECKOUT = ActionKey.of("checkout");
   public static final ActionKey ADD_TAG = ActionKey.of("add-tag");
   public static final ActionKey ADD_BRANCH = ActionKey.of("add-branch");
   public static final ActionKey DELETE_TAG_BRANCH = ActionKey.of("delete-tag-branch");
   public static final ActionKey MERGE_BRANCH = ActionKey.of("merge-branch");
   public static final ActionKey CHERRY_PICK = ActionKey.of("cherry-pick");
   public static final ActionKey REVERT_MERGE = ActionKey.of("revert-merge");
   public static final ActionKey REBASE_TO_HEAD = ActionKey.of("rebaseToHead");
   public static final ActionKey REBASE_HEAD_TO = ActionKey.of("rebaseHeadTo");
   public static final ActionKey RESET = ActionKey.of("reset");
   public static final ActionKey CLEAR_OUTPUT = ActionKey.of("clear-output");
   public static final ActionKey STOP = ActionKey.of("stop");
   public static final ActionKey WINDOW_MAXIMIZE_RESTORE = ActionKey.of("windowMaximizeRestore");
   /**
    * Collects every item created by addAction and by the helper calls in the group builders; its
    * settings also feed createContext.
    */
   private final ActionManager actionManager = new ActionManager();
   /**
    * Receives the finished menu definitions in the constructor and builds the menu bar from them.
    */
   private final MenuBarBuilder menuManager = new MenuBarBuilder();

   public GraphActions() {
      // Groups are handed over in this order, Graph through Window; each is fully filled before it
      // is added.
      this.menuManager.add(this.createGraphGroup());
      this.menuManager.add(this.createCopyGroup());
      this.menuManager.add(this.createViewGroup());
      this.menuManager.add(this.createCommitGroup());
      this.menuManager.add(this.createShowGroup());
      this.menuManager.add(this.createPreviewGroup());
      this.menuManager.add(this.createWindowGroup());
   }

   public ActionManager getActionManager() {
      return this.actionManager;
   }

   /**
    * Combines the given key stroke map with the menu definitions, the action manager and its
    * settings into one binding; a null map is rejected with an IllegalArgumentException naming
    * argument 0.
    */
   public AcceleratorBinding createContext(KeyStrokeMap keyStrokeMap) {
      if (keyStrokeMap == null) {
         throw new IllegalArgumentException(String.format("Argument %d for @NotNull parameter of %s.%s must not be null", 0, "norterex/GraphActions", "createContext"));
      } else {
         return new AcceleratorBinding(keyStrokeMap, this.menuManager, this.actionManager, this.actionManager.getSettings());
      }
   }

   /**
    * The definitions of the log window's actions, which give each action its label and keys.
    */
   public ActionManager getMenuModel() {
      // Same object as getActionManager returns, so items looked up here are the ones addAction
      // created.
      return this.actionManager;
   }

   public JMenuBar createMenuBar(Window2 window, MainWindow mainWindow) {
      // The menu registrar comes from mainWindow, so a null mainWindow fails here; the bar is
      // built from the definitions added in the constructor.
      return this.menuManager.build(window, mainWindow.createMenuRegistrar());
   }

   /**
    * Builds the Graph menu: Select Branch, then after a separator the close item and, when
    * Platform.isMac() is false, the exit item.
    */
   private MenuDefinition createGraphGroup() {
      MenuDefinition menu = new MenuDefinition("Graph");
      MenuItemBuilder item = this.addAction(menu, SELECT_BRANCH, DialogStrings.withEllipsis("Select Branch"), "Select the shown branch or current working tree commit.");
      // The accelerator is set on the builder returned by addAction, which is why the item is kept
      // in a local variable.
      item.setAccelerator(79, Modifiers.SHORTCUT);
      menu.addSeparator();
      // The close entry is added by ManagedFrame into this menu and registered with the same
      // action manager, not through addAction.
      ManagedFrame.addCloseItem(menu, this.actionManager);
      // When Platform.isMac() is true, no exit entry is added and the menu ends with the close
      // item.
      if (!Platform.isMac()) {
         this.addAction(menu, ActionKeys.exitAction, MenuLabels.getExitLabel(), MenuLabels.getExitDescription()).setAccelerator(88, 8);
      }

      return menu;
   }

   /**
    * Builds the Edit menu: copy actions, then command control (stop and clear output), then commit
    * navigation, and last the entry for customizing accelerators.
    */
   private MenuDefinition createCopyGroup() {
      MenuDefinition menu = new MenuDefinition(MenuLabels.getEditMenu());
      this.addAction(menu, COPY_MESSAGE, "Copy Message", "Copy the message of the selected commit.");
      this.addAction(menu, COPY_SHA, "Copy ID", "Copy the SHA ID of the selected commit.");
      // Unlike setAccelerator, setKeyStrokes takes two key strokes, here both supplied by
      // PathCopyAction.
      this.addAction(menu, COPY_RELATIVE_PATH, "Copy Relative Path", "Copy the path relative to the working tree root of the selected item to the clipboard.").setKeyStrokes(PathCopyAction.copyKeyStroke, PathCopyAction.pasteKeyStroke);
      this.addAction(menu, COPY_NAME, "Copy Name", "Copy the name of the selected item to the clipboard.");
      menu.addSeparator();
      this.addAction(menu, STOP, "Stop", "Stop the current executed command.").setIcon(IconRegistry.getSmallStopIcon());
      // The clear-output entry is placed and registered by OutputPane.setupToolBar under
      // CLEAR_OUTPUT rather than by addAction.
      OutputPane.setupToolBar(CLEAR_OUTPUT, this.actionManager, menu);
      menu.addSeparator();
      // Next and previous commit use the same modifier mask 9 and differ only in key code, 38
      // versus 40.
      this.addAction(menu, GOTO_CHILDREN_COMMIT, "Select Next Commit", "Select the next commit, if multiple exist, you will have the choice.").setAccelerator(38, 9);
      this.addAction(menu, GOTO_PARENTS_COMMIT, "Select Previous Commit", "Select the previous commit, if multiple exist, you will have the choice.").setAccelerator(40, 9);
      menu.addSeparator();
      // CustomizeAcceleratorsAction registers its own entry, so it comes after the last separator
      // at the end of the menu.
      CustomizeAcceleratorsAction.register(menu, this.actionManager);
      return menu;
   }

   /**
    * Builds the View menu: column configuration and refresh, the two graph coloring modes, and
    * resetting the layout.
    */
   private MenuDefinition createViewGroup() {
      MenuDefinition menu = new MenuDefinition(MenuLabels.getViewMenu());
      this.addAction(menu, VIEW_TABLE_COLUMNS, DialogStrings.withEllipsis("Table Columns"), "Configure table columns.");
      this.addAction(menu, REFRESH, "Refresh", "Refresh the log view.").setAccelerator(116, 0).setIcon(ComparePreviewIcons.getRefreshIcon());
      menu.addSeparator();
      // Branch and mergable coloring are two separate actions, each with its own icon.
      this.addAction(menu, VIEW_BRANCH_COLORING, "Branch Coloring", "Show the graph using branch coloring.").setIcon(IconRegistry.getSmallLogDefaultIcon());
      this.addAction(menu, VIEW_MERGABLE_COLORING, "Mergable Coloring", "Highlight commits mergable to the working tree (HEAD) in the graph.").setIcon(IconRegistry.getSmallLogMergeIcon());
      menu.addSeparator();
      this.addAction(menu, VIEW_RESET_LAYOUT, "Reset Layout", "Reset the layout to its default.");
      return menu;
   }

   /**
    * Builds the Branch menu in three parts: checkout and tag or branch changes, then merge,
    * cherry-pick, rebase and reverse-merge into the working tree, then reset; every label goes
    * through DialogStrings.withEllipsis.
    */
   private MenuDefinition createCommitGroup() {
      MenuDefinition menu = new MenuDefinition(MenuLabels.getBranchMenu());
      this.addAction(menu, CHECKOUT, DialogStrings.withEllipsis("Check Out"), "Switch the working tree to the selected commit.");
      this.addAction(menu, ADD_TAG, DialogStrings.withEllipsis("Add Tag"), "Add a new tag to the selected commit.");
      this.addAction(menu, ADD_BRANCH, DialogStrings.withEllipsis("Add Branch"), "Add a new branch at the selected commit.");
      this.addAction(menu, DELETE_TAG_BRANCH, DialogStrings.withEllipsis("Delete"), "Delete a tag or branch from the selected commit.");
      menu.addSeparator();
      this.addAction(menu, MERGE_BRANCH, DialogStrings.withEllipsis("Merge"), "Merge the branch specified by the selected commit into the Working Tree.");
      this.addAction(menu, CHERRY_PICK, DialogStrings.withEllipsis("Cherry-Pick"), "Cherry-pick merge the selected commit into the Working Tree.");
      this.addAction(menu, REBASE_TO_HEAD, DialogStrings.withEllipsis("Rebase to HEAD"), "Apply a single commit or a range of commits to the HEAD commit.");
      this.addAction(menu, REBASE_HEAD_TO, DialogStrings.withEllipsis("Rebase HEAD To"), "Apply the HEAD commits to the selected commit.");
      this.addAction(menu, REVERT_MERGE, DialogStrings.withEllipsis("Reverse-Merge"), "Undo the changes of an existing commit by \"reverse\" merging it.");
      menu.addSeparator();
      this.addAction(menu, RESET, DialogStrings.withEllipsis("Reset"), "Reset the HEAD to the selected commit.");
      return menu;
   }

   /**
    * Builds the menu titled by MenuLabels.getQueryMenu: compare actions and Save As, then loading
    * all commits.
    */
   private MenuDefinition createShowGroup() {
      MenuDefinition menu = new MenuDefinition(MenuLabels.getQueryMenu());
      // setKeyStrokes gets null as its first key stroke, so only the second slot is filled for
      // Show Changes.
      this.addAction(menu, COMPARE, "Show Changes", "Show changes between commits.").setKeyStrokes((KeyStroke)null, KeyStroke.getKeyStroke(77, 2)).setIcon(IconRegistry.getCompareIcon());
      this.addAction(menu, COMPARE_WITH_WORKING_TREE, LogStrings.getCompareWithWorkingTreeLabel(), LogStrings.getCompareTooltip());
      // setAccelerators takes two key code and mask pairs, both with key code 83 and masks 4 and
      // 2.
      this.addAction(menu, SAVE_AS, DialogStrings.withEllipsis("Save As"), "Save the selected file from the repository as a local file.").setAccelerators(83, 4, 83, 2);
      menu.addSeparator();
      this.addAction(menu, LOAD_ALL_ROOTS, "Load All Commits", "Loads all commits, even dead ones from the reflog.");
      return menu;
   }

   private MenuDefinition createPreviewGroup() {
      // Builds the Changes menu for the compare preview: moving between changes, then the two
      // ignore options and the preview settings.
      MenuDefinition menu = new MenuDefinition(MenuLabels.getChangesMenu());
      // Previous and next change follow the same pattern as Show Changes: a null first key stroke,
      // mask 8, and key codes 38 and 40.
      this.addAction(menu, PREVIEW_PREVIOUS, "Previous Change", "Show previous change.").setKeyStrokes((KeyStroke)null, KeyStroke.getKeyStroke(38, 8)).setIcon(ComparePreviewIcons.getPreviousIcon());
      this.addAction(menu, PREVIEW_NEXT, "Next Change", "Show next change.").setKeyStrokes((KeyStroke)null, KeyStroke.getKeyStroke(40, 8)).setIcon(ComparePreviewIcons.getNextIcon());
      menu.addSeparator();
      this.addAction(menu, PREVIEW_IGNORE_WHITESPACES, PreviewTexts.getIgnoreWhitespacesLabel(), PreviewTexts.getIgnoreWhitespacesTooltip());
      this.addAction(menu, PREVIEW_IGNORE_CASE_CHANGE, PreviewTexts.getIgnoreCaseChangeLabel(), PreviewTexts.getIgnoreCaseChangeTooltip());
      this.addAction(menu, PREVIEW_SETTINGS, PreviewSettingsTexts.getPreviewSettingsLabel(), "Configure the view settings for the compare preview. The defaults can be changed in the preferences.");
      return menu;
   }

   private MenuDefinition createWindowGroup() {
      MenuDefinition menu = new MenuDefinition(MenuLabels.getWindowMenu());
      // New Project Window is registered under ActionKeys.newProjectWindowAction, a key declared
      // outside this class like the exit action's.
      this.addAction(menu, ActionKeys.newProjectWindowAction, "New Project Window", "Open a new project window.").setAccelerator(78, Modifiers.SHORTCUT);
      this.addAction(menu, OPEN_WORKING_TREE, "Open Working Tree", "Open a project window with the current working tree.");
      menu.addSeparator();
      ManagedFrame.addMinimizeItem(menu, this.actionManager);
      // Only the second key stroke is set, with key code 122 and mask 0.
      this.addAction(menu, WINDOW_MAXIMIZE_RESTORE, "Maximize/Restore", "Maximize or restore the current tool window.").setKeyStrokes((KeyStroke)null, KeyStroke.getKeyStroke(122, 0));
      menu.addSeparator();
      // The six tool-window entries use key codes 49 to 54 in order with the mask
      // Modifiers.SHORTCUT | 1; each label is also passed to getSelectToolWindowText to form its
      // description.
      this.addAction(menu, WINDOW_COMMITS, LogStrings.getCommitsLabel(), LogStrings.getSelectToolWindowText(LogStrings.getCommitsLabel())).setAccelerator(49, Modifiers.SHORTCUT | 1);
      this.addAction(menu, WINDOW_MESSAGE, LogStrings.getMessageLabel(), LogStrings.getSelectToolWindowText(LogStrings.getMessageLabel())).setAccelerator(50, Modifiers.SHORTCUT | 1);
      this.addAction(menu, WINDOW_DETAILS, LogStrings.getDetailsLabel(), LogStrings.getSelectToolWindowText(LogStrings.getDetailsLabel())).setAccelerator(51, Modifiers.SHORTCUT | 1);
      this.addAction(menu, WINDOW_FILES, LogStrings.getFilesLabel(), LogStrings.getSelectToolWindowText(LogStrings.getFilesLabel())).setAccelerator(52, Modifiers.SHORTCUT | 1);
      this.addAction(menu, WINDOW_PREVIEW, LogStrings.getChangesLabel(), LogStrings.getSelectToolWindowText(LogStrings.getChangesLabel())).setAccelerator(53, Modifiers.SHORTCUT | 1);
      this.addAction(menu, WINDOW_OUTPUT, MenuLabels.getOutputMenu(), LogStrings.getSelectToolWindowText(MenuLabels.getOutputMenu())).setAccelerator(54, Modifiers.SHORTCUT | 1);
      menu.addSeparator();
      // The placeholder named "windows" is the menu's last element, after its own separator.
      menu.addPlaceholder("windows");
      return menu;
   }

   /**
    * Adds the key to the menu and creates its item in the action manager, returning the item
    * builder so callers can chain setAccelerator, setKeyStrokes or setIcon. Null arguments raise
    * IllegalArgumentException with their index 0 to 3, and a null result from createItem raises
    * IllegalStateException.
    */
   private MenuItemBuilder addAction(MenuDefinition menu, ActionKey key, String label, String description) {
      if (menu == null) {
         throw new IllegalArgumentException(String.format("Argument %d for @NotNull parameter of %s.%s must not be null", 0, "norterex/GraphActions", "addAction"));
      } else if (key == null) {
         throw new IllegalArgumentException(String.format("Argument %d for @NotNull parameter of %s.%s must not be null", 1, "norterex/GraphActions", "addAction"));
      } else if (label == null) {
         throw new IllegalArgumentException(String.format("Argument %d for @NotNull parameter of %s.%s must not be null", 2, "norterex/GraphActions", "addAction"));
      } else if (description == null) {
         throw new IllegalArgumentException(String.format("Argument %d for @NotNull parameter of %s.%s must not be null", 3, "norterex/GraphActions", "addAction"));
      } else {
         // The menu entry is added before the item is created, so if createItem throws, the key is
         // already in the menu.
         menu.add(key);
         MenuItemBuilder result = this.actionManager.createItem(key, label, description);
         if (result == null) {
            throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", "norterex/GraphActions", "addAction"));
         } else {
            return result;
         }
      }
   }
}
