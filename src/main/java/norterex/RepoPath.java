package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * A path or pattern of an SVN auto-property rule: rooted ("/dir/file") or matching at any depth
 * ("*.txt").
 */
public final class RepoPath {

    @NotNull
    private final String path;
    private final boolean rooted;

    public RepoPath(@NotNull String path) {
        this.rooted = path.startsWith("/");
        this.path = path;
    }

    @NotNull
    public String getPath() {
        return path;
    }

    public boolean isRooted() {
        return rooted;
    }

    @Override
    public String toString() {
        return path;
    }
}
