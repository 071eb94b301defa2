/*
 * Builds the application's menu bar, context menus and toolbars from action keys, and registers
 * each main-menu action in one shared accelerator registry. Field initializers run in textual
 * order: first the registry, then the main menu, whose builders register every action through
 * addItem with its title, description, shortcut, icon and selection targets, then the window-only
 * bar and three fixed toolbars. The context menus, the window-only bar and the toolbars only list
 * keys. Apart from clearOutput, every key they list is registered by addItem while the main menu
 * is built. Getters hand out the cached bars and toolbars, while each create method builds a fresh
 * menu or toolbar per call.
 */
package norterex;

import java.awt.event.KeyEvent;
import java.util.Set;

import javax.swing.KeyStroke;

import org.jetbrains.annotations.NotNull;

public final class MenuFactory
{
    /**
     * This field must stay declared before mainMenu. Instance initializers run in textual order,
     * and createMainMenu reaches accelerators through addItem, so moving this line below would
     * leave accelerators null during that call.
     */
    final ActionManager accelerators = new ActionManager();
    
    /**
     * Building this menu is what fills accelerators, since each addItem call in the builders adds
     * a registration. ActionTextProvider reads this field directly through package access.
     */
    final MenuBarBuilder mainMenu = createMainMenu();
    
    /**
     * This is a separate bar holding only a window menu with the new-window entry; it shares no
     * MenuDefinition with mainMenu.
     */
    private final MenuBarBuilder windowMenu = createWindowItems();
    /**
     * The three filter toolbars are built after mainMenu. So when they are created, every key they
     * list except clearOutput already has an addItem registration.
     */
    private final ToolbarConfig viewFilters = createViewFilters();
    private final ToolbarConfig stopFilters = createStopFilters();
    private final ToolbarConfig previewFilters = createPreviewFilters();
    
    @NotNull
    public ActionManager getAccelerators()
    {
        return accelerators;
    }

    /**
     * The key strokes of the registered actions, as the licence reminders name them.
     */
    @NotNull
    public KeyBindings getRegistrationSettings()
    {
        // The lambda calls accelerators.getKeyStrokes() each time it runs, not once when this
        // method is called, so a key stroke changed after the lambda is handed out is reported in
        // its current form.
        return key -> KeyStrokeFormat.format(accelerators.getKeyStrokes().get(key));
    }
    
    @NotNull
    public Set getDirectoryActions()
    {
        // Returns a raw Set whose membership the registry decides from the selection type passed
        // in. The three action getters differ only in that type.
        return (Set)Assertions.notNull(accelerators.getActions(SelectionType.DIRECTORY));
    }
    
    @NotNull
    public Set getFileActions()
    {
        return (Set)Assertions.notNull(accelerators.getActions(SelectionType.FILE));
    }
    
    @NotNull
    public Set getPushableCommitActions()
    {
        return (Set)Assertions.notNull(accelerators.getActions(SelectionType.PUSHABLE_COMMITS));
    }
    
    @NotNull
    public MenuBarBuilder getMainMenu()
    {
        return mainMenu;
    }
    
    @NotNull
    public MenuBarBuilder getWindowMenu()
    {
        return windowMenu;
    }

    /**
     * The menu bar of a window without menus of its own, as macOS shows it: the window menu.
     */
    @NotNull
    public MenuBarBuilder getMenuBarBuilder()
    {
        // Returns the same instance as getWindowMenu, not a separate bar.
        return windowMenu;
    }
    
    @NotNull
    public ToolbarConfig getViewFilters()
    {
        return viewFilters;
    }
    
    @NotNull
    public ToolbarConfig getStopFilters()
    {
        return stopFilters;
    }
    
    @NotNull
    public ToolbarConfig getPreviewFilters()
    {
        return previewFilters;
    }
    
    @NotNull
    public TextProvider getTextProvider()
    {
        // Each call makes a new provider, but every provider reads this factory's mainMenu and
        // accelerators when asked, so they all give the same answers.
        return new ActionTextProvider(this);
    }
    
    @NotNull
    public MenuDefinition createDirectoryMenu()
    {
        // The menu is built fresh on each call, with no caching. Keys are only added, never
        // through addItem, so nothing is registered here; each key listed is registered while
        // mainMenu is built.
        final MenuDefinition menu = new MenuDefinition("Directory");
        menu.add(ActionKeys2.open);
        // This uses the same macOS guard as createEditMenu, where revealInFinder is registered. On
        // other platforms that key has no registration and is left out here too.
        if (Platform.isMacOs())
        {
            menu.add(ActionKeys2.revealInFinder);
        }
        menu.add(ActionKeys2.log);
        menu.addSeparator();
        menu.add(ActionKeys2.commit);
        menu.addSeparator();
        menu.add(ActionKeys2.stage);
        menu.add(ActionKeys2.unstage);
        menu.add(ActionKeys2.submoduleInit);
        menu.add(ActionKeys2.submoduleReset);
        menu.add(ActionKeys2.ignore);
        menu.add(ActionKeys2.delete);
        menu.addSeparator();
        menu.add(ActionKeys2.fetch);
        menu.add(ActionKeys2.push);
        menu.add(ActionKeys2.pushAdvanced);
        menu.add(ActionKeys2.sync);
        menu.addSeparator();
        menu.add(ActionKeys2.refresh);
        menu.addSeparator();
        menu.add(ActionKeys2.projectRemoveWorkingTree);
        menu.add(ActionKeys2.projectEdit);
        menu.finish();
        return menu;
    }
    
    @NotNull
    public MenuDefinition createFileMenu()
    {
        // Shares open, log, commit, stage, unstage, ignore and delete with the directory menu. It
        // adds showChanges, compare2Files, indexEditor and resolve, whose main-menu registrations
        // target FILE alone.
        final MenuDefinition menu = new MenuDefinition("File");
        menu.add(ActionKeys2.open);
        menu.add(ActionKeys2.showChanges);
        menu.add(ActionKeys2.compare2Files);
        if (Platform.isMacOs())
        {
            menu.add(ActionKeys2.revealInFinder);
        }
        menu.add(ActionKeys2.log);
        menu.addSeparator();
        menu.add(ActionKeys2.commit);
        menu.addSeparator();
        menu.add(ActionKeys2.stage);
        menu.add(ActionKeys2.unstage);
        menu.add(ActionKeys2.indexEditor);
        menu.add(ActionKeys2.ignore);
        menu.add(ActionKeys2.resolve);
        menu.addSeparator();
        menu.add(ActionKeys2.discard);
        menu.add(ActionKeys2.remove);
        menu.add(ActionKeys2.delete);
        menu.addSeparator();
        // selectDirectory ends the file menu; it is registered in the edit menu with no targets or
        // shortcut.
        menu.add(ActionKeys2.selectDirectory);
        menu.finish();
        return menu;
    }
    
    @NotNull
    public MenuDefinition createPushableCommitsMenu()
    {
        // Holds the single pushCommits entry, which the repository menu registers with
        // PUSHABLE_COMMITS as its only target.
        final MenuDefinition menu = new MenuDefinition("Pushable Commits");
        menu.add(ActionKeys2.pushCommits);
        return menu;
    }
    
    @NotNull
    public ToolbarConfig createDefaultFilters()
    {
        // Two fixed layouts are chosen by platform. The macOS one has no refresh button and groups
        // branchSwitch and merge with commit, while the other starts with refresh and puts merge
        // with the branch buttons. A new ToolbarConfig is returned on each call.
        if (Platform.isMacOs())
        {
            final ToolbarConfig toolBar = new ToolbarConfig();
            toolBar.addButton(ActionKeys2.sync);
            toolBar.addButton(ActionKeys2.fetch);
            toolBar.addButton(ActionKeys2.push);
            // The boolean passed to addSeparator differs by position between the two layouts, so
            // keep each argument with its position when reordering buttons.
            toolBar.addSeparator(false);
            toolBar.addButton(ActionKeys2.branchSwitch);
            toolBar.addButton(ActionKeys2.merge);
            toolBar.addButton(ActionKeys2.commit);
            toolBar.addSeparator(true);
            toolBar.addButton(ActionKeys2.stage);
            toolBar.addButton(ActionKeys2.unstage);
            toolBar.addButton(ActionKeys2.discard);
            toolBar.addButton(ActionKeys2.delete);
            toolBar.addSeparator(true);
            toolBar.addButton(ActionKeys2.showChanges);
            toolBar.addButton(ActionKeys2.log);
            toolBar.addSeparator(false);
            toolBar.addButton(ActionKeys2.branchAdd);
            toolBar.addSeparator(false);
            toolBar.addButton(ActionKeys2.windowLayoutSetMain);
            toolBar.addButton(ActionKeys2.windowLayoutSetReview);
            return toolBar;
        }
        else
        {
            final ToolbarConfig toolBar = new ToolbarConfig();
            toolBar.addButton(ActionKeys2.refresh);
            toolBar.addSeparator(false);
            toolBar.addButton(ActionKeys2.sync);
            toolBar.addButton(ActionKeys2.fetch);
            toolBar.addButton(ActionKeys2.push);
            toolBar.addSeparator(false);
            toolBar.addButton(ActionKeys2.commit);
            toolBar.addSeparator(false);
            toolBar.addButton(ActionKeys2.stage);
            toolBar.addButton(ActionKeys2.unstage);
            toolBar.addButton(ActionKeys2.discard);
            toolBar.addButton(ActionKeys2.delete);
            toolBar.addSeparator(false);
            toolBar.addButton(ActionKeys2.merge);
            toolBar.addButton(ActionKeys2.branchAdd);
            toolBar.addButton(ActionKeys2.branchSwitch);
            toolBar.addSeparator(false);
            toolBar.addButton(ActionKeys2.showChanges);
            toolBar.addButton(ActionKeys2.log);
            toolBar.addSeparator(true);
            toolBar.addButton(ActionKeys2.windowLayoutSetMain);
            toolBar.addButton(ActionKeys2.windowLayoutSetReview);
            return toolBar;
        }
    }
    
    private ToolbarConfig createViewFilters()
    {
        // Lists the view menu's toggle entries, which carry the small icons and the digit
        // shortcuts 0 to 3 under BASE.
        final ToolbarConfig toolBar = new ToolbarConfig();
        toolBar.addButton(ActionKeys2.viewRecursive);
        toolBar.addSeparator(false);
        toolBar.addButton(ActionKeys2.viewUnchanged);
        toolBar.addButton(ActionKeys2.viewUnversioned);
        toolBar.addButton(ActionKeys2.viewIgnored);
        return toolBar;
    }
    
    private ToolbarConfig createStopFilters()
    {
        // stop is registered in the edit menu, and clearOutput is handed to
        // OutputPane.setupToolBar there together with the registry.
        final ToolbarConfig toolBar = new ToolbarConfig();
        toolBar.addButton(ActionKeys2.stop);
        toolBar.addSeparator(false);
        toolBar.addButton(ActionKeys2.clearOutput);
        return toolBar;
    }
    
    private ToolbarConfig createPreviewFilters()
    {
        // All three keys come from createPreviewMenu, where previous and next get their arrow-key
        // shortcut pairs.
        final ToolbarConfig toolBar = new ToolbarConfig();
        toolBar.addButton(ActionKeys2.previewRefresh);
        toolBar.addSeparator(false);
        toolBar.addButton(ActionKeys2.previewPrevious);
        toolBar.addButton(ActionKeys2.previewNext);
        return toolBar;
    }
    
    private MenuBarBuilder createMainMenu()
    {
        // Each create method registers its actions while it runs, so accelerators fills in this
        // same sequence. finish is called only after the help menu, the last one added.
        final MenuBarBuilder menuBar = new MenuBarBuilder();
        menuBar.add(createProjectMenu());
        menuBar.add(createEditMenu());
        menuBar.add(createViewMenu());
        menuBar.add(createRepositoryMenu());
        menuBar.add(createChangesMenu());
        menuBar.add(createCommitMenu());
        menuBar.add(createFileActionsMenu());
        menuBar.add(createPreviewMenu());
        menuBar.add(createWindowMenu());
        menuBar.add(createHelpMenu());
        menuBar.finish();
        return menuBar;
    }
    
    private MenuDefinition createProjectMenu()
    {
        // The local item holds each builder returned by addItem so that a shortcut or key stroke
        // can be set on it right after.
        final MenuDefinition menu = new MenuDefinition(MenuLabels.getProjectMenu());
        MenuItemBuilder item;
        item = addItem(menu, ActionKeys2.projectClone, CloneStrings.getMenuLabel(), CloneStrings.getDescription());
        menu.addSeparator();
        item = addItem(menu, ActionKeys2.projectOpenWorkingTree, OpenWorkingTreeStrings.getLabel(), OpenWorkingTreeStrings.getDescription());
        // Open working tree and open project share the 'O' key and differ only in modifier, BASE +
        // 1 versus BASE, so changing either modifier can make them collide.
        item.setShortcut('O', KeyModifiers.BASE + 1);
        item = addItem(menu, ActionKeys2.projectEdit, DialogStrings.withEllipsis("Working Tree Settings"), "Configure working-tree-specific settings.");
        item = addItem(menu, ActionKeys2.projectRemoveWorkingTree, RemoveWorkingTreeStrings.getMenuLabel(), RemoveWorkingTreeStrings.getDescription());
        menu.addSeparator();
        item = addItem(menu, ActionKeys2.projectOpen, DialogStrings.withEllipsis("Open"), "Open an existing project.");
        item.setShortcut('O', KeyModifiers.BASE);
        item = addItem(menu, ActionKeys2.projectClose, "Close", "Close the current project.");
        // Close takes its key stroke from ManagedFrame.closeKey rather than a character shortcut,
        // so it uses the same key stroke object the frame exposes.
        item.setKeyStroke(ManagedFrame.closeKey);
        menu.addSeparator();
        item = addItem(menu, ActionKeys2.projectManager, DialogStrings.withEllipsis(ProjectNames.getName()), "Rename, delete or group projects.");
        // Exit and the separator before it are only added off macOS, so on macOS the project menu
        // ends with the project manager entry.
        if (!Platform.isMacOs())
        {
            menu.addSeparator();
            item = addItem(menu, ActionKeys.exitAction, MenuLabels.getExitLabel(), MenuLabels.getExitDescription());
            item.setShortcut('X', 8);
        }
        return menu;
    }
    
    private MenuDefinition createEditMenu()
    {
        final MenuDefinition menu = new MenuDefinition(MenuLabels.getEditMenu());
        MenuItemBuilder item;
        item = addItem(menu, ActionKeys2.stop, "Stop", "Try to stop currently running processes.");
        // Escape with modifier 0, that is no modifier, stops running processes.
        item.setShortcut(KeyEvent.VK_ESCAPE, 0);
        item.setIcon(ActionIcons.getSmallStopIcon());
        menu.addSeparator();
        if (Platform.isMacOs())
        {
            // Targets both directories and files, which matches both context menus listing
            // revealInFinder under the same macOS guard.
            item = addItem(menu, ActionKeys2.revealInFinder, RevealInFinderStrings.getActionName(), RevealInFinderStrings.getDescription());
            item.setTargets(new SelectionType[]{SelectionType.DIRECTORY, SelectionType.FILE});
        }
        item = addItem(menu, ActionKeys2.filter, "File Filter", "Filter the displayed files by the specified file pattern.");
        item.setShortcut('F', KeyModifiers.BASE);
        menu.addSeparator();
        item = addItem(menu, ActionKeys2.selectCommittableFiles, SelectStrings.getLabel(), SelectStrings.getDescription());
        // 'A' with BASE + 1 selects the committable files; 'F' with BASE, just above, opens the
        // filter.
        item.setShortcut('A', KeyModifiers.BASE + 1);
        item = addItem(menu, ActionKeys2.selectDirectory, SelectStrings.getDirectoryLabel(), SelectStrings.getDirectoryDescription());
        menu.addSeparator();
        item = addItem(menu, ActionKeys2.copyPath, "Copy Path", "Copy the absolute path of the selected item to the clipboard.");
        // Two alternative shortcuts are given, each as a key and modifier pair: 'C' with 0x06 and
        // Insert with 0x08.
        item.setShortcuts('C', 0x06, KeyEvent.VK_INSERT, 0x08);
        item = addItem(menu, ActionKeys2.copyRelativePath, "Copy Relative Path", "Copy the path relative to the working tree root of the selected item to the clipboard.");
        // The relative-path entry gets its shortcuts from PathCopyAction rather than inline
        // values, and copyName below gets none.
        PathCopyAction.addShortcuts(item);
        item = addItem(menu, ActionKeys2.copyName, "Copy Name", "Copy the name of the selected item to the clipboard.");
        menu.addSeparator();
        // clearOutput is set up through OutputPane with the shared registry and this menu, instead
        // of through addItem, so its title, shortcut and placement follow OutputPane's own setup.
        OutputPane.setupToolBar(ActionKeys2.clearOutput, accelerators, menu);
        menu.addSeparator();
        item = addItem(menu, ActionKeys2.customize, DialogStrings.withEllipsis("Customize"), "Customize the accelerators.");
        // Preferences and its ',' shortcut with BASE appear only off macOS, so on macOS the edit
        // menu ends with Customize.
        if (!Platform.isMacOs())
        {
            item = addItem(menu, ActionKeys.preferencesAction, PreferencesText.getLabel(), PreferencesText.getDescription());
            item.setShortcut(',', KeyModifiers.BASE);
        }
        return menu;
    }
    
    private MenuDefinition createViewMenu()
    {
        final MenuDefinition menu = new MenuDefinition(MenuLabels.getViewMenu());
        MenuItemBuilder item;
        item = addItem(menu, ActionKeys2.viewTableColumns, DialogStrings.withEllipsis("Table Columns"), "Configure the shown table columns.");
        item = addItem(menu, ActionKeys2.refresh, "Refresh", "Refresh the working tree state.");
        // Refresh is bound to F5 with no modifier. It uses the two-argument setIcon form, an icon
        // plus a short text.
        item.setShortcut(KeyEvent.VK_F5, 0);
        item.setIcon(ActionIcons.getRefreshIcon(), "Refresh");
        menu.addSeparator();
        // Each view toggle pairs a digit under plain BASE with a small icon: 0 for subdirectories,
        // then 1, 2 and 3 for unchanged, unversioned and ignored files.
        item = addItem(menu, ActionKeys2.viewRecursive, "Files from Subdirectories", "If selected, files from subdirectories are shown.");
        item.setShortcut('0', KeyModifiers.BASE);
        item.setIcon(ActionIcons.getSmallViewRecursiveIcon());
        menu.addSeparator();
        item = addItem(menu, ActionKeys2.viewUnchanged, "Unchanged Files", "If selected, unchanged files will be shown.");
        item.setShortcut('1', KeyModifiers.BASE);
        item.setIcon(ActionIcons.getSmallViewUnchangedIcon());
        item = addItem(menu, ActionKeys2.viewUnversioned, "Unversioned Files", "If selected, not yet version controlled files will be shown.");
        item.setShortcut('2', KeyModifiers.BASE);
        item.setIcon(ActionIcons.getSmallViewUnversionedIcon());
        item = addItem(menu, ActionKeys2.viewIgnored, "Ignored Files", "If selected, not yet version controlled files which match the defined ignore pattern (.gitignore) will be shown.");
        item.setShortcut('3', KeyModifiers.BASE);
        item.setIcon(ActionIcons.getSmallViewIgnoredIcon());
        return menu;
    }
    
    private MenuDefinition createRepositoryMenu()
    {
        // Every entry except pushCommits targets DIRECTORY only. pushCommits targets
        // PUSHABLE_COMMITS, the type the pushable-commits context menu is fetched by.
        final MenuDefinition menu = new MenuDefinition(MenuLabels.getRemoteMenu());
        MenuItemBuilder item;
        item = addItem(menu, ActionKeys2.fetch, PullStrings.getLabel(), PullStrings.getPullHint());
        // Pull, push, push commits and sync take 'L', 'U', 'J' and 'Y' with BASE; advanced push
        // and remotes have no shortcut.
        item.setShortcut('L', KeyModifiers.BASE);
        item.setIcon(ActionIcons.getPullIcon(), PullStrings.getActionLabel());
        item.setTargets(new SelectionType[]{SelectionType.DIRECTORY});
        item = addItem(menu, ActionKeys2.push, PushStrings.getLabel(), PushStrings.getDescription());
        item.setShortcut('U', KeyModifiers.BASE);
        item.setIcon(ActionIcons.getPushIcon(), PushStrings.getName());
        item.setTargets(new SelectionType[]{SelectionType.DIRECTORY});
        item = addItem(menu, ActionKeys2.pushCommits, PushCommitsStrings.getLabel(), PushCommitsStrings.getDescription());
        item.setShortcut('J', KeyModifiers.BASE);
        item.setTargets(new SelectionType[]{SelectionType.PUSHABLE_COMMITS});
        item = addItem(menu, ActionKeys2.pushAdvanced, PushStrings.getAdvancedLabel(), PushStrings.getAdvancedDescription());
        // Advanced push reuses the push icon but with its own short label.
        item.setIcon(ActionIcons.getPushIcon(), PushStrings.getAdvancedShortLabel());
        item.setTargets(new SelectionType[]{SelectionType.DIRECTORY});
        item = addItem(menu, ActionKeys2.remotes, ManageRemotesText.getName(), ManageRemotesText.getDescription());
        item.setTargets(new SelectionType[]{SelectionType.DIRECTORY});
        menu.addSeparator();
        item = addItem(menu, ActionKeys2.sync, SyncStrings.getName(), SyncStrings.getDescription());
        item.setShortcut('Y', KeyModifiers.BASE);
        item.setIcon(ActionIcons.getSyncIcon(), SyncStrings.getShortName());
        item.setTargets(new SelectionType[]{SelectionType.DIRECTORY});
        menu.addSeparator();
        // The submodule menu is added as the last entry, and its actions are registered when
        // createSubmoduleMenu runs at this point.
        menu.add(createSubmoduleMenu());
        return menu;
    }
    
    private MenuDefinition createChangesMenu()
    {
        final MenuDefinition menu = new MenuDefinition(MenuLabels.getChangesMenu());
        MenuItemBuilder item;
        item = addItem(menu, ActionKeys2.stage, StageStrings.getLabel(), StageStrings.getTooltip());
        // Stage, unstage and index editor share 'T' with BASE, BASE | 1 and BASE | 8, so a changed
        // modifier must be checked against the other two.
        item.setShortcut('T', KeyModifiers.BASE);
        item.setIcon(ActionIcons.getStageIcon(), StageStrings.getMenuLabel());
        item.setTargets(new SelectionType[]{SelectionType.FILE, SelectionType.DIRECTORY});
        item = addItem(menu, ActionKeys2.unstage, UnstageStrings.getUnstageLabel(), UnstageStrings.getUnstageTooltip());
        item.setShortcut('T', KeyModifiers.BASE | 1);
        item.setIcon(ActionIcons.getUnstageIcon(), UnstageStrings.getUnstageMenuLabel());
        item.setTargets(new SelectionType[]{SelectionType.FILE, SelectionType.DIRECTORY});
        item = addItem(menu, ActionKeys2.indexEditor, "Index Editor", "Edit the Index state of the selected file, e.g. to decide which lines should be staged.");
        item.setShortcut('T', KeyModifiers.BASE | 8);
        item.setIcon(ActionIcons.getIndexEditorIcon(), "Index Edit");
        // Index editor targets FILE only, unlike stage and unstage, which target both files and
        // directories.
        item.setTargets(new SelectionType[]{SelectionType.FILE});
        item = addItem(menu, ActionKeys2.ignore, IgnoreFileStrings.getLabel(), IgnoreFileStrings.getDescription());
        // Ignore is bound to 'I' with BASE; resolve below has no shortcut and targets FILE only.
        item.setShortcut('I', KeyModifiers.BASE);
        item.setTargets(new SelectionType[]{SelectionType.FILE, SelectionType.DIRECTORY});
        item = addItem(menu, ActionKeys2.resolve, ResolveStrings.getLabel(), ResolveStrings.getDescription());
        item.setTargets(new SelectionType[]{SelectionType.FILE});
        menu.addSeparator();
        item = addItem(menu, ActionKeys2.commit, CommitStrings.commitLabelOrDefault(), CommitStrings.getDescription());
        // Commit uses 'K' with BASE. Commit and undoLastCommit target DIRECTORY only.
        item.setShortcut('K', KeyModifiers.BASE);
        item.setIcon(ActionIcons.getCommitIcon(), CommitStrings.getShortLabel());
        item.setTargets(new SelectionType[]{SelectionType.DIRECTORY});
        item = addItem(menu, ActionKeys2.undoLastCommit, UndoLastCommitStrings.getLabel(), UndoLastCommitStrings.getDescription());
        item.setTargets(new SelectionType[]{SelectionType.DIRECTORY});
        menu.addSeparator();
        item = addItem(menu, ActionKeys2.discard, DiscardStrings.getLabel(), DiscardStrings.getDescription());
        item.setShortcut('Z', KeyModifiers.BASE);
        item.setIcon(ActionIcons.getDiscardIcon(), DiscardStrings.getShortLabel());
        item.setTargets(new SelectionType[]{SelectionType.FILE, SelectionType.DIRECTORY});
        item = addItem(menu, ActionKeys2.remove, RemoveStrings.getLabel(), RemoveStrings.getDescription());
        // Remove is bound to '-' with BASE, and delete below to the Delete key with no modifier.
        item.setShortcut('-', KeyModifiers.BASE);
        item.setIcon(ActionIcons.getRemoveIcon(), RemoveStrings.getBaseName());
        item.setTargets(new SelectionType[]{SelectionType.FILE, SelectionType.DIRECTORY});
        item = addItem(menu, ActionKeys2.delete, DeleteStrings.getLabel(), DeleteStrings.getDescription());
        item.setShortcut(KeyEvent.VK_DELETE, 0);
        item.setIcon(ActionIcons.getDeleteIcon(), DeleteStrings.getName());
        item.setTargets(new SelectionType[]{SelectionType.FILE, SelectionType.DIRECTORY});
        menu.addSeparator();
        item = addItem(menu, ActionKeys2.reset, ResetStrings.getLabel(), ResetStrings.getDescription());
        item.setTargets(new SelectionType[]{SelectionType.FILE, SelectionType.DIRECTORY});
        menu.addSeparator();
        item = addItem(menu, ActionKeys2.stashSave, StashStrings.getSaveStashDescription2(), StashStrings.getSaveStashDescription());
        // Stash save and apply share 'S' with BASE and BASE | 1; drop has no shortcut.
        item.setShortcut('S', KeyModifiers.BASE);
        item.setTargets(new SelectionType[]{SelectionType.FILE, SelectionType.DIRECTORY});
        item = addItem(menu, ActionKeys2.stashApply, StashStrings.applyStashMenuLabel(), StashStrings.applyStashDescription());
        item.setShortcut('S', KeyModifiers.BASE | 1);
        item.setTargets(new SelectionType[]{SelectionType.FILE, SelectionType.DIRECTORY});
        item = addItem(menu, ActionKeys2.stashDrop, StashStrings.dropStashMenuLabel(), StashStrings.dropStashDescription());
        item.setTargets(new SelectionType[]{SelectionType.FILE, SelectionType.DIRECTORY});
        menu.addSeparator();
        // changesMenuAction is registered and placed without a shortcut, icon or targets.
        item = addItem(menu, ActionKeys2.changesMenuAction, ChangesMenuActionStrings.getName(), ChangesMenuActionStrings.getDescription());
        return menu;
    }
    
    private MenuDefinition createCommitMenu()
    {
        final MenuDefinition menu = new MenuDefinition(MenuLabels.getQueryMenu());
        MenuItemBuilder item;
        // Every entry in this menu targets both files and directories. Only switch, merge and
        // branch add get icons, and those three keys are also listed in the default toolbars.
        item = addItem(menu, ActionKeys2.branchSwitch, BranchStrings.getSwitchLabel(), BranchStrings.getSwitchDescription());
        item.setIcon(ActionIcons.getSwitchIcon(), BranchStrings.getSwitchMenuLabel());
        item.setTargets(new SelectionType[]{SelectionType.FILE, SelectionType.DIRECTORY});
        item = addItem(menu, ActionKeys2.checkout, CheckoutStrings.getName(), CheckoutStrings.getTooltip());
        item.setTargets(new SelectionType[]{SelectionType.FILE, SelectionType.DIRECTORY});
        menu.addSeparator();
        item = addItem(menu, ActionKeys2.merge, MergeStrings.getText(), MergeStrings.getMergeTooltip());
        item.setIcon(ActionIcons.getMergeIcon(), MergeStrings.getMergeText());
        item.setTargets(new SelectionType[]{SelectionType.FILE, SelectionType.DIRECTORY});
        item = addItem(menu, ActionKeys2.rebase, RebaseStrings.getText(), RebaseStrings.getDescription());
        item.setTargets(new SelectionType[]{SelectionType.FILE, SelectionType.DIRECTORY});
        menu.addSeparator();
        item = addItem(menu, ActionKeys2.branchAdd, BranchStrings.getLabel(), BranchStrings.getDescription());
        item.setIcon(ActionIcons.getBranchIcon(), BranchStrings.getBranchMenuLabel());
        item.setTargets(new SelectionType[]{SelectionType.FILE, SelectionType.DIRECTORY});
        item = addItem(menu, ActionKeys2.branchAddTag, BranchStrings.getAddTagLabel(), BranchStrings.getAddTagDescription());
        item.setTargets(new SelectionType[]{SelectionType.FILE, SelectionType.DIRECTORY});
        item = addItem(menu, ActionKeys2.branchBrowse, BranchStrings.getName(), BranchStrings.getBrowseDescription());
        item.setTargets(new SelectionType[]{SelectionType.FILE, SelectionType.DIRECTORY});
        return menu;
    }
    
    private MenuDefinition createFileActionsMenu()
    {
        final MenuDefinition menu = new MenuDefinition(MenuLabels.getFileMenu());
        MenuItemBuilder item;
        item = addItem(menu, ActionKeys2.open, OpenStrings.getLabel(), OpenStrings.getDescription());
        // Open targets both kinds of selection, while showChanges, compare2Files and queryFile
        // below target FILE only.
        item.setTargets(new SelectionType[]{SelectionType.FILE, SelectionType.DIRECTORY});
        item = addItem(menu, ActionKeys2.showChanges, ShowChangesStrings.getLabel(), ShowChangesStrings.getDescription());
        // The two-argument setKeyStroke form is used with null first and a KeyStroke for M:
        // modifier 2 here, and 3 for compare2Files.
        item.setKeyStroke(null, KeyStroke.getKeyStroke(KeyEvent.VK_M, 2));
        item.setIcon(ActionIcons.getShowChangesIcon(), ShowChangesStrings.getShortLabel());
        item.setTargets(new SelectionType[]{SelectionType.FILE});
        item = addItem(menu, ActionKeys2.compare2Files, "Compare Two Files", "Compare two files.");
        item.setKeyStroke(null, KeyStroke.getKeyStroke(KeyEvent.VK_M, 3));
        item.setTargets(new SelectionType[]{SelectionType.FILE});
        item = addItem(menu, ActionKeys2.queryFile, QueryFileStrings.getLabel(), QueryFileStrings.getDescription());
        item.setTargets(new SelectionType[]{SelectionType.FILE});
        item = addItem(menu, ActionKeys2.log, LogStrings.getLabel(), LogStrings.getDescription());
        item.setIcon(ActionIcons.getLogIcon(), LogStrings.getShortLabel());
        item.setTargets(new SelectionType[]{SelectionType.DIRECTORY, SelectionType.FILE});
        // The 'H' shortcut with modifier 2 is set only off macOS, after the targets, so on macOS
        // this method gives log no shortcut.
        if (!Platform.isMacOs())
        {
            item.setShortcut('H', 2);
        }
        return menu;
    }
    
    private MenuDefinition createPreviewMenu()
    {
        final MenuDefinition menu = new MenuDefinition(MenuLabels.getPreviewMenu());
        MenuItemBuilder item;
        item = addItem(menu, ActionKeys2.previewRefresh, "Reload", "Reload the previewed file contents.");
        // Reload uses the compare preview's own refresh icon, not the one the view menu's refresh
        // gets from ActionIcons.
        item.setIcon(ComparePreviewIcons.getRefreshIcon());
        menu.addSeparator();
        // The four comparison modes have no shortcuts. The three explicit ones take their labels
        // from DiffMode.
        item = addItem(menu, ActionKeys2.previewCompareAutomatic, "Automatic", "Depending on the file state, automatically show changes between HEAD (repository state), Index (staged state) and local file (working tree).");
        item = addItem(menu, ActionKeys2.previewCompareHeadVsWT, DiffMode.WORKING_VS_HEAD.getLabel(), "Show changes between local file (working tree) and HEAD (repository state).");
        item = addItem(menu, ActionKeys2.previewCompareHeadVsIndex, DiffMode.INDEX_VS_HEAD.getLabel(), "Show changes between index (staged state) and HEAD (repository state).");
        item = addItem(menu, ActionKeys2.previewCompareIndexVsWT, DiffMode.WORKING_VS_INDEX.getLabel(), "Show changes between local file (working tree) and Index (staged state).");
        menu.addSeparator();
        item = addItem(menu, ActionKeys2.previewPrevious, "Previous Change", "Show previous change.");
        // Previous and next each get two shortcuts: their arrow key with modifier 0x04 and with
        // 0x08.
        item.setShortcuts(KeyEvent.VK_UP, 0x04, KeyEvent.VK_UP, 0x08);
        item.setIcon(ComparePreviewIcons.getPreviousIcon());
        item = addItem(menu, ActionKeys2.previewNext, "Next Change", "Show next change.");
        item.setShortcuts(KeyEvent.VK_DOWN, 0x04, KeyEvent.VK_DOWN, 0x08);
        item.setIcon(ComparePreviewIcons.getNextIcon());
        menu.addSeparator();
        // The two ignore options and the settings entry have no shortcut, icon or targets.
        item = addItem(menu, ActionKeys2.previewIgnoreWhitespaces, IgnoreStrings.getWhitespaceLabel(), IgnoreStrings.getWhitespaceDescription());
        item = addItem(menu, ActionKeys2.previewIgnoreCaseChange, IgnoreStrings.getCaseLabel(), IgnoreStrings.getCaseDescription());
        item = addItem(menu, ActionKeys2.previewSettings, ComparePreviewText.getSettingsLabel(), "Configure the view settings for the compare preview. The defaults can be changed in the preferences.");
        return menu;
    }
    
    private MenuDefinition createWindowMenu()
    {
        final MenuDefinition menu = new MenuDefinition(MenuLabels.getWindowMenu());
        MenuItemBuilder item;
        item = addItem(menu, ActionKeys.newProjectWindowAction, "New Project Window", "Open a new project window.");
        // New project window is registered here with 'N' and BASE; createWindowItems lists the
        // same key in the separate window-only bar.
        item.setShortcut('N', KeyModifiers.BASE);
        menu.addSeparator();
        // The minimize entry is added by ManagedFrame, which is given this menu and the shared
        // registry.
        ManagedFrame.addMinimizeItem(menu, accelerators);
        item = addItem(menu, ActionKeys2.windowMaximizeRestore, "Maximize/Restore", "Maximize or restore the current tool window.");
        item.setKeyStroke(null, KeyStroke.getKeyStroke(KeyEvent.VK_F11, 0));
        menu.addSeparator();
        item = addItem(menu, ActionKeys2.windowDirectories, "Directories", "Select the 'Directories' tool window.");
        // Tool windows map to digits 1 to 6 with BASE | 1, in the order directories, files,
        // output, changes, pushable commits, commit message. The view menu uses digits with plain
        // BASE, so only the modifier keeps the two sets apart.
        item.setShortcut('1', KeyModifiers.BASE | 1);
        item = addItem(menu, ActionKeys2.windowFiles, "Files", "Select the 'Files' tool window.");
        item.setShortcut('2', KeyModifiers.BASE | 1);
        item = addItem(menu, ActionKeys2.windowOutput, "Output", "Select the 'Output' tool window.");
        item.setShortcut('3', KeyModifiers.BASE | 1);
        item = addItem(menu, ActionKeys2.windowChanges, "Changes", "Select the 'Changes' tool window.");
        item.setShortcut('4', KeyModifiers.BASE | 1);
        item = addItem(menu, ActionKeys2.windowPushableCommits, "Pushable Commits", "Select the 'Pushable Commits' tool window.");
        item.setShortcut('5', KeyModifiers.BASE | 1);
        item = addItem(menu, ActionKeys2.windowCommitMessage, "Commit Message", "Select the 'Commit Message' tool window.");
        item.setShortcut('6', KeyModifiers.BASE | 1);
        menu.addSeparator();
        item = addItem(menu, ActionKeys2.windowLayoutSetMain, "Main Perspective", "Switch to the Main perspective.");
        // Each perspective gets two shortcuts: its digit with modifier 12 and with 10.
        item.setShortcuts('1', 12, '1', 10);
        item.setIcon(ActionIcons.getMainPerspectiveIcon(), "Main");
        item = addItem(menu, ActionKeys2.windowLayoutSetReview, "Review Perspective", "Switch to the Review perspective.");
        item.setShortcuts('2', 12, '2', 10);
        item.setIcon(ActionIcons.getReviewPerspectiveIcon(), "Review");
        menu.addSeparator();
        // Reset perspective has no shortcut and ends the registered entries, before the separator
        // and the windows entry.
        item = addItem(menu, ActionKeys2.windowLayoutReset, ResetPerspectiveText.getLabel(), ResetPerspectiveText.getDescription());
        menu.addSeparator();
        menu.add("windows");
        // The id hands the menu to the window's registrar, which lists the open windows at its end.
        menu.setId("windows");
        return menu;
    }
    
    private MenuDefinition createHelpMenu()
    {
        final MenuDefinition menu = new MenuDefinition(MenuLabels.getHelpMenu());
        MenuItemBuilder item;
        // Documentation is added only on macOS and About only off macOS. So on macOS the help menu
        // starts with documentation and ends with the update check, while elsewhere it starts with
        // contact support and ends with About.
        if (Platform.isMacOs())
        {
            item = addItem(menu, ActionKeys.openDocumentationAction, "NorteRex Documentation", "Open the NorteRex pdf documentation.");
        }
        item = addItem(menu, ActionKeys.contactSupportAction, FeedbackSupport.getContactSupportTitle(), FeedbackSupport.getContactSupportText());
        item = addItem(menu, ActionKeys.mailingListAction, DialogStrings.withEllipsis("Mailing List"), "Open a webpage where you can subscribe to the NorteRex mailing list.");
        item = addItem(menu, ActionKeys.registerAction, RegisterStrings.getLabel(), RegisterStrings.getDescription());
        menu.addSeparator();
        item = addItem(menu, ActionKeys.checkForNewVersionAction, UpdateStrings.getLabel(), UpdateStrings.getDescription());
        if (!Platform.isMacOs())
        {
            item = addItem(menu, ActionKeys.aboutAction, AboutTexts.getAboutTitle(), AboutTexts.getAboutDescription());
        }
        return menu;
    }
    
    private MenuBarBuilder createWindowItems()
    {
        // Uses the same window menu label as the main menu but lists only newProjectWindowAction,
        // with no addItem call, so building this bar registers nothing.
        final MenuDefinition menu = new MenuDefinition(MenuLabels.getWindowMenu());
        menu.add(ActionKeys.newProjectWindowAction);
        final MenuBarBuilder menuBar = new MenuBarBuilder();
        menuBar.add(menu);
        return menuBar;
    }
    
    private MenuDefinition createSubmoduleMenu()
    {
        // All five submodule actions target DIRECTORY only. The separator splits init, sync and
        // reset from register and unregister.
        final MenuDefinition menu = new MenuDefinition(MenuLabels.getSubmoduleMenu());
        MenuItemBuilder item;
        item = addItem(menu, ActionKeys2.submoduleInit, SubmoduleStrings.getInitializeLabel(), SubmoduleStrings.getInitializeDescription());
        item.setTargets(new SelectionType[]{SelectionType.DIRECTORY});
        item = addItem(menu, ActionKeys2.submoduleSync, SubmoduleStrings.getSyncLabel(), SubmoduleStrings.getSyncDescription());
        item.setTargets(new SelectionType[]{SelectionType.DIRECTORY});
        item = addItem(menu, ActionKeys2.submoduleReset, SubmoduleStrings.getResetLabel(), SubmoduleStrings.getResetDescription());
        item.setTargets(new SelectionType[]{SelectionType.DIRECTORY});
        menu.addSeparator();
        item = addItem(menu, ActionKeys2.submoduleRegister, SubmoduleStrings.getAddButton(), SubmoduleStrings.getAddDescription());
        item.setTargets(new SelectionType[]{SelectionType.DIRECTORY});
        item = addItem(menu, ActionKeys2.submoduleUnregister, SubmoduleStrings.getUnregisterLabel(), SubmoduleStrings.getUnregisterDescription());
        item.setTargets(new SelectionType[]{SelectionType.DIRECTORY});
        return menu;
    }
    
    // Registers the action with the accelerators and places it in the given menu.
    private MenuItemBuilder addItem(final MenuDefinition menu, final ActionKey key, final String title, final String description)
    {
        // The builder comes from the registry, not the menu; the menu is given only the key.
        // Callers set shortcuts, icons and targets on this returned builder.
        final MenuItemBuilder result = accelerators.createItem(key, title, description);
        menu.add(key);
        return result;
    }
}
