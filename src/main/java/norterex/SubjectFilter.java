/*
 * Answers project questions for one project frame by delegating to other objects. Open and
 * exclusion checks ask the frame's window manager whether it has a menu for the project.
 * canResolve and resolve ask the context's window manager to open the project for this frame.
 * Preferences come from the environment's project settings. Several methods are plain aliases, and
 * the TreeItem overloads cast their argument to Project, so a TreeItem that is not a Project
 * throws ClassCastException.
 */
package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class SubjectFilter implements ProjectOpener, ProjectProvider {
    private final ProjectFrame repository;
    private final WindowManager windowManager;
    private final ProjectOpener2 resolver;
    private final SettingsStore settings;

    public SubjectFilter(@NotNull ProjectFrame repository, @NotNull AppContext context) {
        this.repository = repository;
        this.windowManager = repository.getManager();
        this.resolver = context.getWindowManager();
        this.settings = context.getEnvironment();
    }

    public boolean isExcluded(@NotNull Project project) {
        return this.windowManager.hasMenuFor(project);
    }

    @NotNull
    public Preferences getPreferences() {
        Preferences projects = this.settings.getProjects();
        return projects;
    }

    public boolean canResolve(@NotNull Project project) {
        return this.resolver.openRepositoryOrAsk(project, this.repository);
    }

    @NotNull
    public ProjectContext resolve(@NotNull Project project) {
        ProjectFrame openRepositoryInWindow = this.resolver.openRepositoryInWindow(project, this.repository);
        return openRepositoryInWindow;
    }

    public boolean hasDefaultState(@NotNull Project project) {
        // Compares by reference: true only when the menu found for the project is the very object
        // returned as the frame's default state.
        return this.windowManager.findMenuFor(project) == this.repository.getDefaultState();
    }

    public boolean isOpen(@NotNull Project project) {
        return isExcluded(project);
    }

    /**
     * isActive and getContext call the same openRepository methods as canResolve and resolve, not
     * a separate lookup.
     */
    public boolean isActive(Project project) {
        return canResolve(project);
    }

    @Nullable
    public ProjectContext getContext(Project project) {
        return resolve(project);
    }

    @Nullable
    public Project getCurrentProject() {
        return this.repository.getCurrentSelection();
    }

    /**
     * Each TreeItem overload casts to Project and forwards to the matching Project method.
     */
    public boolean isOpen(@NotNull TreeItem project) {
        return isExcluded((Project) project);
    }

    public boolean open(@NotNull TreeItem project) {
        return canResolve((Project) project);
    }

    public boolean isCurrent(@NotNull TreeItem project) {
        return hasDefaultState((Project) project);
    }
}
