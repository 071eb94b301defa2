/*
 * Immutable value holding a file path, a change type and a flag; the fields are set only in the
 * constructor and read through getters, with both objects marked not null.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public final class PendingItem {

    private final FilePath repository;
    private final ChangeType result;
    private final boolean flag;

    public PendingItem(@NotNull FilePath repository, @NotNull ChangeType result, boolean flag) {
        this.repository = repository;
        this.result = result;
        this.flag = flag;
    }

    @NotNull
    public FilePath getRepository() {
        return repository;
    }

    @NotNull
    public ChangeType getResult() {
        return result;
    }

    public boolean isFlagged() {
        return flag;
    }
}
