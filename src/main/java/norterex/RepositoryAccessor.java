/*
 * Adapts a RepoSource to CommandParamsSource for CloneCommand's remote clone, forwarding each
 * getParams call to getCommandParams with the same selector.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Repository-Accessor class for the clone command.
 */
class RepositoryAccessor implements CommandParamsSource {
    final RepoSource repositoryProvider;
    final CloneCommand command;

    RepositoryAccessor(CloneCommand command, RepoSource repositoryProvider) {
        this.command = command;
        this.repositoryProvider = repositoryProvider;
    }

    @NotNull
    public CommandParams getParams(@NotNull PathResolver2 repositorySelector) {
        return this.repositoryProvider.getCommandParams(repositorySelector);
    }
}
