/*
 * Defines the conflict window's menus once and then builds a Swing menu bar from them for each
 * window. The constructor fills one shared MenuBarBuilder with five menu definitions and then
 * calls finish(), so createMenuBar and createContext only work on the completed set. Every item is
 * created in the same ActionManager. Callers reach it through getActions() to attach behaviour to
 * the ActionKey constants declared here.
 */
package norterex;

import java.awt.event.KeyEvent;

import javax.swing.JMenuBar;

import org.jetbrains.annotations.NotNull;

public class ConflictMenuBar
{
   /**
    * Passed to every helper below, so the items of all five menus end up in this one manager and
    * its registry.
    */
   private final ActionManager actions = new ActionManager();
   private final MenuBarBuilder menuBarBuilder = new MenuBarBuilder();

   public static final ActionKey fileSave = ActionKey.of("file-save");

   public static final ActionKey layoutAll = ActionKey.of("view-layout-all");
   public static final ActionKey layoutLeftRightAboveMerge = ActionKey.of("view-layout-left-right-above-merge");
   public static final ActionKey layoutLeftMerge = ActionKey.of("view-layout-left-merge");
   public static final ActionKey layoutRightMerge = ActionKey.of("view-layout-right-merge");

   public static final ActionKey gotoPreviousConflict = ActionKey.of("goto-previous-conflict");
   public static final ActionKey gotoNextConflict = ActionKey.of("goto-next-conflict");


   public ConflictMenuBar()
   {
      // The order of these calls sets the order of the menus on the bar, and finish() follows the
      // last addMenu.
      menuBarBuilder.addMenu(createFileMenu());
      menuBarBuilder.addMenu(createLayoutMenu());
      menuBarBuilder.addMenu(createMergeMenu());
      menuBarBuilder.addMenu(createNavigationMenu());
      menuBarBuilder.addMenu(createWindowMenu());
      menuBarBuilder.finish();
   }

   public ActionManager getActions()
   {
      return actions;
   }

   public JMenuBar createMenuBar(Window2 aWindow, MainWindow mainWindow)
   {
      // The definitions are shared, so each call yields a separate bar for its window, built from
      // the same items.
      return menuBarBuilder.build(aWindow, mainWindow.createMenuRegistrar());
   }

   @NotNull
   protected AcceleratorBinding createContext(@NotNull KeyStrokeMap keyStrokes)
   {
      // Links the keystroke map to the finished builder, the manager and its registry; the
      // constructor has already created every item it can find.
      AcceleratorBinding binding = new AcceleratorBinding(keyStrokes, menuBarBuilder, actions, actions.getRegistry());
      return binding;
   }

   @NotNull
   private MenuDefinition createFileMenu()
   {
      MenuDefinition menu = new MenuDefinition(ConflictSolverText.fileMenu());
      {
         MenuItemBuilder item;

         item = addMenuItem(menu, fileSave, SaveStrings.saveLabel(), SaveStrings.saveMenuLabel());
         item.setKeyStroke(KeyEvent.VK_S, MenuFlags.BASE_FLAGS);
         item.setIcon(SaveIcons.saveIcon(), SaveStrings.saveTooltip());

         menu.addSeparator();

         ManagedFrame.addCloseItem(menu, actions);
      }
      return menu;
   }

   @NotNull
   private MenuDefinition createLayoutMenu()
   {
      // Builds the menu titled by editMenu(): shared edit and search shortcuts, then the two
      // take-side actions, then accelerator customisation.
      MenuDefinition menu = new MenuDefinition(ConflictSolverText.editMenu());
      {
         MenuItemBuilder item;

         EditorActions.addEditShortcuts(menu, actions);

         menu.addSeparator();

         EditorActions.addSearchShortcuts(menu, true, actions);

         menu.addSeparator();

         item = addMenuItem(menu, StatusIds.takeLeft, MergeLabels.l(), MergeLabels.n());
         // Take-left uses the Right arrow, and take-right below uses the Left arrow, with Alt, or
         // Ctrl+Meta on Mac. So on Windows Alt+Right runs take-left.
         item.setKeyStroke(KeyEvent.VK_RIGHT, Platform.isMac() ? KeyEvent.CTRL_MASK | KeyEvent.META_MASK : KeyEvent.ALT_MASK);
         item.setIcon(DiffIcons.getTakeLeftIcon(), MergeLabels.m());

         item = addMenuItem(menu, StatusIds.takeRight, MergeLabels.o(), MergeLabels.q());
         item.setKeyStroke(KeyEvent.VK_LEFT, Platform.isMac() ? KeyEvent.CTRL_MASK | KeyEvent.META_MASK : KeyEvent.ALT_MASK);
         item.setIcon(DiffIcons.getTakeRightIcon(), MergeLabels.p());

         menu.addSeparator();

         CustomizeAcceleratorsAction.register(menu, actions);
      }
      return menu;
   }

   @NotNull
   private MenuDefinition createMergeMenu()
   {
      // Builds the menu titled by viewMenu(): the four layout actions from registerActions, then
      // the shared status shortcuts and the settings item.
      MenuDefinition menu = new MenuDefinition(ConflictSolverText.viewMenu());
      {
         registerActions(menu, actions);

         menu.addSeparator();

         StatusIds.addStatusShortcuts(menu, actions);

         menu.addSeparator();

         EditorActions.addSettingsShortcut(menu, actions);
      }
      return menu;
   }

   @NotNull
   private MenuDefinition createNavigationMenu()
   {
      // Go-to menu: change navigation on Up/Down with the base modifier, conflict navigation after
      // a separator, then go-to-line.
      MenuDefinition menu = new MenuDefinition(ConflictSolverText.goToMenu());
      {
         MenuItemBuilder item;

         item = addMenuItem(menu, StatusIds.previousChange, UiStrings.previousChangeLabel(), UiStrings.previousChangeTooltip());
         item.setKeyStroke(KeyEvent.VK_UP, MenuFlags.getBaseFlags());
         item.setIcon(DiffIcons.getPreviousDiffIcon(), UiStrings.gotoPreviousLabel());

         item = addMenuItem(menu, StatusIds.nextChange, UiStrings.nextChangeLabel(), UiStrings.nextChangeTooltip());
         item.setKeyStroke(KeyEvent.VK_DOWN, MenuFlags.getBaseFlags());
         item.setIcon(DiffIcons.getNextDiffIcon(), UiStrings.gotoNextLabel());

         menu.addSeparator();

         item = addMenuItem(menu, gotoPreviousConflict, ConflictSolverText.previousConflictLabel(), ConflictSolverText.previousConflictTooltip());
         // Conflict navigation adds Ctrl on Mac, and Shift elsewhere, to the base flags used by
         // change navigation. The same Up/Down keys therefore move by change without the extra
         // modifier and by conflict with it.
         item.setKeyStroke(KeyEvent.VK_UP, MenuFlags.getBaseFlags() | (Platform.isMac() ? KeyEvent.CTRL_MASK : KeyEvent.SHIFT_MASK));

         item = addMenuItem(menu, gotoNextConflict, ConflictSolverText.nextConflictLabel(), ConflictSolverText.nextConflictTooltip());
         item.setKeyStroke(KeyEvent.VK_DOWN, MenuFlags.getBaseFlags() | (Platform.isMac() ? KeyEvent.CTRL_MASK : KeyEvent.SHIFT_MASK));

         menu.addSeparator();

         EditorActions.addGotoLineShortcut(menu, actions);
      }
      return menu;
   }

   @NotNull
   private MenuDefinition createWindowMenu()
   {
      MenuDefinition menu = new MenuDefinition(ConflictSolverText.windowMenu());
      {
         ManagedFrame.addMinimizeItem(menu, actions);
         menu.addSeparator();
         // The window menu starts with minimize and a trailing separator, and gets the fixed name
         // "windows".
         menu.setName("windows");
      }
      return menu;
   }

   @NotNull
   private MenuItemBuilder addMenuItem(@NotNull MenuDefinition menu, @NotNull ActionKey key, @NotNull String libMenu, @NotNull String libOutils)
   {
      // Puts the key into the menu's item order and creates its item in the manager with two
      // labels. Callers then set the keystroke and icon on the returned builder.
      menu.addItem(key);
      MenuItemBuilder item = actions.createItem(key, libMenu, libOutils);
      return item;
   }

   public static void registerActions(MenuDefinition menu, ActionManager actions)
   {
      MenuItemBuilder item;

      item = EditorActions.createAction(menu, actions, layoutAll, MergeLabels.a(), MergeLabels.b());
      item.setKeyStroke(KeyEvent.VK_1, KeyEvent.CTRL_MASK | MenuFlags.getBaseFlags());
      item.setIcon(LayoutIcons.layoutAllIcon(), MergeLabels.a());

      item = EditorActions.createAction(menu, actions, layoutLeftMerge, MergeLabels.f(), MergeLabels.h());
      item.setKeyStroke(KeyEvent.VK_2, KeyEvent.CTRL_MASK | MenuFlags.getBaseFlags());
      item.setIcon(LayoutIcons.layoutLeftMergeIcon(), MergeLabels.g());

      item = EditorActions.createAction(menu, actions, layoutRightMerge, MergeLabels.i(), MergeLabels.k());
      item.setKeyStroke(KeyEvent.VK_3, KeyEvent.CTRL_MASK | MenuFlags.getBaseFlags());
      item.setIcon(LayoutIcons.layoutRightMergeIcon(), MergeLabels.j());

      item = EditorActions.createAction(menu, actions, layoutLeftRightAboveMerge, MergeLabels.c(), MergeLabels.e());
      item.setKeyStroke(KeyEvent.VK_4, KeyEvent.CTRL_MASK | MenuFlags.getBaseFlags());
      item.setIcon(LayoutIcons.layoutAboveMergeIcon(), MergeLabels.d());
   }
}
