/*
 * Holds one instance of each of six menu and action factories, created together with the Services
 * object. Every getter returns a stored field, so all callers of the same getter share one
 * instance. Three getters return the same MenuFactory held in toolbarStore.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public final class Services {
    private final CompareActionFactory modelStore = new CompareActionFactory();
    private final ConflictMenuBar viewStore = new ConflictMenuBar();
    private final FileMenuActions treeStore = new FileMenuActions();
    private final ConflictSolverMenus actionStore = new ConflictSolverMenus();
    private final GraphActions menuStore = new GraphActions();
    private final MenuFactory toolbarStore = new MenuFactory();

    @NotNull
    public CompareActionFactory getModelStore() {
        CompareActionFactory compareActionFactory = this.modelStore;
        return compareActionFactory;
    }

    @NotNull
    public ConflictMenuBar getViewStore() {
        ConflictMenuBar conflictMenuBar = this.viewStore;
        return conflictMenuBar;
    }

    @NotNull
    public FileMenuActions getTreeStore() {
        FileMenuActions fileMenuActions = this.treeStore;
        return fileMenuActions;
    }

    @NotNull
    public ConflictSolverMenus getActionStore() {
        ConflictSolverMenus conflictSolverMenus = this.actionStore;
        return conflictSolverMenus;
    }

    @NotNull
    public GraphActions getMenuStore() {
        GraphActions graphActions = this.menuStore;
        return graphActions;
    }

    @NotNull
    public MenuFactory getToolbarStore() {
        MenuFactory menuFactory = this.toolbarStore;
        return menuFactory;
    }

    /**
     * Returns the same object as getToolbarStore and getMenuSupport; there is no separate factory
     * behind this name.
     */
    @NotNull
    public MenuFactory getMenuFactory() {
        return this.toolbarStore;
    }

    @NotNull
    public MenuFactory getMenuSupport() {
        return this.toolbarStore;
    }
}
