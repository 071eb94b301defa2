/*
 * Static file-system checks for Git repository layouts; each check returns false for a null
 * directory.
 */
package norterex;

import java.io.File;

import org.jetbrains.annotations.Nullable;

public final class GitDirectories {
    public static boolean hasGitConfig(@Nullable File dir) {
        return dir != null && new File(dir, ".git/config").isFile();
    }

    public static boolean isGitDirectory(@Nullable File dir) {
        if (dir == null)
            return false;

        // Accepts a directory holding config and HEAD itself, as a .git directory or bare
        // repository does, otherwise one containing .git/config.
        if (new File(dir, "config").isFile() && new File(dir, "HEAD").isFile())
            return true;

        return hasGitConfig(dir);
    }

    public static boolean hasDotGitDirectory(@Nullable File dir) {
        return dir != null && new File(dir, ".git").isDirectory();
    }
}
