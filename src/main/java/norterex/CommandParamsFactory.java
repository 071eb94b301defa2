package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Opens the command parameters of a repository.
 */
public interface CommandParamsFactory {

    @NotNull
    CommandParams getParams(@NotNull PathResolver2 repository);

    @NotNull
    default CommandParams create(@NotNull PathResolver2 repository) {
        return getParams(repository);
    }
}
