/*
 * Pairs a path with the kind of its change, both fixed at construction and marked non-null.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * A path with what happened to it, without file details.
 */
public final class RawChange {

    @NotNull
    private final FilePath path;
    @NotNull
    private final ChangeKind kind;

    public RawChange(@NotNull FilePath path, @NotNull ChangeKind kind) {
        this.path = path;
        this.kind = kind;
    }

    @NotNull
    public FilePath getPath() {
        return path;
    }

    @NotNull
    public ChangeKind getKind() {
        return kind;
    }

    @Override
    public String toString() {
        // Prints the kind, a space, then the path.
        return kind + " " + path;
    }
}
