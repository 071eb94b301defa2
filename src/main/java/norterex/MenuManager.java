/*
 * Builds the toolbar and the popup menus for one action registry from the UI settings, and adds
 * that registry's actions to the project accelerators. register() does the first build and puts
 * the manager into a shared static set. refreshAll() re-registers actions and rebuilds the menus
 * and toolbar for every manager in that set, and unregister() takes the manager out. The popup
 * suppliers hand out either the cached file and pushable-commits menus, or a directory menu built
 * fresh on each request.
 */
package norterex;

import java.util.Collection;
import java.util.HashSet;

import javax.swing.JPopupMenu;
import javax.swing.JToolBar;

import org.jetbrains.annotations.NotNull;

final class MenuManager {
    /**
     * Every currently registered manager; refreshAll iterates over this set, and register and
     * unregister assert that membership changes as expected.
     */
    private static final Collection instances = new HashSet();
    private final Window2 registry;
    final UiSettings menuProvider;
    private final Accelerators toolkit;
    private JToolBar toolBar;
    JPopupMenu popupMenu;
    JPopupMenu contextMenu;

    /**
     * Redoes all three steps for each registered manager, with menus built before the toolbar.
     * register binds the toolbar first.
     */
    public static void refreshAll() {
        for (Object instance : instances) {
            MenuManager configurator = (MenuManager) instance;
            configurator.registerActions();
            configurator.rebuildMenus();
            configurator.bindToolBar();
        }
    }

    public MenuManager(@NotNull Window2 registry, @NotNull Accelerators toolkit, @NotNull UiSettings menuProvider) {
        this.registry = registry;
        this.toolkit = toolkit;
        this.menuProvider = menuProvider;
    }

    /**
     * May be called only once. register binds this toolbar, so set it before registering.
     */
    public void setToolBar(@NotNull JToolBar toolBar) {
        Assertions.check(this.toolBar == null);
        this.toolBar = toolBar;
    }

    /**
     * Asserts the manager is not yet registered, then builds everything and only adds it to the
     * set once the build is done.
     */
    public void register() {
        Assertions.check(!instances.contains(this));
        registerActions();
        bindToolBar();
        rebuildMenus();
        instances.add(this);
    }

    public void unregister() {
        // The assertion fails if the manager was never registered or was already removed.
        Assertions.check(instances.remove(this));
    }

    @NotNull
    public PopupMenuProvider3 createMenuSupplier() {
        DynamicPopupSupplier dynamicPopupSupplier = new DynamicPopupSupplier(this);
        return dynamicPopupSupplier;
    }

    @NotNull
    public PopupMenuProvider3 createPopupSupplier() {
        PrimaryPopupSupplier primaryPopupSupplier = new PrimaryPopupSupplier(this);
        return primaryPopupSupplier;
    }

    @NotNull
    public PopupMenuProvider3 createContextSupplier() {
        SecondaryPopupSupplier secondaryPopupSupplier = new SecondaryPopupSupplier(this);
        return secondaryPopupSupplier;
    }

    /**
     * Runs the action only when it is enabled; a disabled action is skipped without notice.
     */
    public void invoke(@NotNull ActionKey key) {
        Action3 action = (Action3) Assertions.check(this.registry.getAction(key));
        if (action.isEnabled()) {
            action.actionPerformed();
        }
    }

    private void bindToolBar() {
        this.menuProvider.getToolBar().applyTo(ToolBarManager.create(this.toolBar, ToolBarStyle.DEFAULT), this.registry);
    }

    /**
     * The primary and secondary suppliers return these two fields, so they show the menus as of
     * the last rebuild.
     */
    private void rebuildMenus() {
        this.popupMenu = buildPopupMenu(this.menuProvider.getFilePopupMenu());
        this.contextMenu = buildPopupMenu(this.menuProvider.getPushableCommitsPopupMenu());
    }

    /**
     * Each definition is prepared before it is built against the registry.
     */
    JPopupMenu buildPopupMenu(@NotNull MenuDefinition menu) {
        menu.prepare();
        return menu.build(this.registry, null);
    }

    /**
     * Adds every action in the registry to the project accelerators; refreshAll repeats this on
     * each call.
     */
    private void registerActions() {
        MenuBuilder defs = this.toolkit.getProjectAccelerators();
        for (Action3 action : (Collection<Action3>) this.registry.getActions()) {
            defs.add(action);
        }
    }
}
