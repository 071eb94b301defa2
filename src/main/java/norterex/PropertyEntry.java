package norterex;

import org.jetbrains.annotations.NotNull;
import org.tmatesoft.svn.core.SVNPropertyValue;

/**
 * One SVN property an auto-property rule sets for the paths it matches.
 */
public final class PropertyEntry {

    @NotNull
    private final RepoPath path;
    @NotNull
    private final String name;
    private final SVNPropertyValue value;

    public PropertyEntry(@NotNull RepoPath path, @NotNull String name, SVNPropertyValue value) {
        this.path = path;
        this.name = name;
        this.value = value;
    }

    @NotNull
    public RepoPath getPath() {
        return path;
    }

    @NotNull
    public String getName() {
        return name;
    }

    public SVNPropertyValue getValue() {
        return value;
    }

    @Override
    public String toString() {
        return path + " " + name + "=" + value;
    }
}
