package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Interface implemented by objects that open projects or switch to already open ones.
 */
public interface ProjectOpener {

    /**
     * Predicates whether the passed project is already open.
     */
    boolean isOpen(@NotNull TreeItem aProject);

    /**
     * Open the passed project or switch to it when it is already open.
     *
     * @param aProject the project to open
     */
    boolean open(@NotNull TreeItem aProject);

    /**
     * Predicates whether the passed project is currently active.
     */
    boolean isCurrent(@NotNull TreeItem aProject);
}
