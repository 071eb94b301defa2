/*
 * Fixed English text for the clone action and wizard. All of it is constants except the title and
 * the remote label, which are built from other text.
 */
package norterex;

public final class CloneStrings {
    
    /**
     * The action name "Clone" passed through DialogStrings.withEllipsis, and getMenuLabel reuses
     * this title.
     */
    public static String getTitle() {
        return DialogStrings.withEllipsis(getActionName());
    }

    public static String getDescription() {
        return "Create a new repository as a clone from an existing repository.";
    }

    public static String getWorkingTreeLabel() {
        return "Git Working Tree";
    }

    public static String getProjectNameLabel() {
        return "Project Name";
    }

    /**
     * Picks the label from the repository kinds offered. Passing false for both throws
     * AssertionFailure, so callers must allow at least one kind.
     */
    public static String getRemoteLabel(boolean hasGit, boolean hasSvn) {
        if (hasGit && hasSvn) {
            return "Remote Git or SVN repository";
        } else if (hasGit) {
            return "Remote Git repository";
        } else if (hasSvn) {
            return "Remote SVN repository";
        }
        throw new AssertionFailure();
    }

    public static String getLocalGitLabel() {
        return "Local Git repository";
    }

    public static String getUrlLabel() {
        return "Repository URL";
    }

    public static String getLocalDirectoryLabel() {
        return "Local Directory";
    }

    public static String getActionName() {
        return "Clone";
    }

    public static String getUrlMessage() {
        return "Please specify the URL of the remote repository to be cloned.";
    }

    public static String getLocalMessage() {
        return "Please specify the root directory of a local Git repository.";
    }

    public static String getSvnOptionLabel() {
        return "Map SVN trunk, tags and branches to Git";
    }

    public static String getMenuLabel() {
        return getTitle();
    }
}
