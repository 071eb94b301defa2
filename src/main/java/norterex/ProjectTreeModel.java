package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * The renderer of the project tree in the project dialogs: a project that is open gets the badge.
 */
final class ProjectTreeModel extends ProjectTreeRenderer {

    @NotNull
    private final ProjectProvider provider;

    ProjectTreeModel(@NotNull ProjectProvider provider) {
        this.provider = provider;
    }

    @Override
    protected boolean isOpen(TreeItem project) {
        return project instanceof Project && provider.isOpen((Project) project);
    }
}
