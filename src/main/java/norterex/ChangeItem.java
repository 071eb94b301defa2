/*
 * Pairs one repository file with its index change type, which may be null, and its working tree
 * kind, all fixed at construction.
 */
package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A changed file of a change list: its index change type and working tree state.
 */
public final class ChangeItem {

    @NotNull
    private final RepoFile file;
    /**
     * Null when the item has no index change type.
     */
    @Nullable
    private final ChangeType3 changeType;
    @NotNull
    private final FileKind fileKind;

    public ChangeItem(@NotNull RepoFile file, @Nullable ChangeType3 changeType, @NotNull FileKind fileKind) {
        this.file = file;
        this.changeType = changeType;
        this.fileKind = fileKind;
    }

    @NotNull
    public RepoFile getFile() {
        return file;
    }

    @Nullable
    public ChangeType3 getChangeType() {
        return changeType;
    }

    @NotNull
    public FileKind getFileKind() {
        return fileKind;
    }

    @Override
    public String toString() {
        // Prints the file, a space, then type/kind; a null type shows as "null", for example
        // "null/" followed by the kind.
        return file + " " + changeType + "/" + fileKind;
    }
}
