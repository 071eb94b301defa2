package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * A path of a change list that is not a changed file: added or removed as a whole.
 */
public final class OtherItem {

    @NotNull
    private final RepoFile file;
    @NotNull
    private final ChangeKind kind;

    public OtherItem(@NotNull RepoFile file, @NotNull ChangeKind kind) {
        this.file = file;
        this.kind = kind;
    }

    @NotNull
    public RepoFile getFile() {
        return file;
    }

    @NotNull
    public ChangeKind getKind() {
        return kind;
    }

    @Override
    public String toString() {
        return kind + " " + file;
    }
}
