/*
 * Static labels for the preferences action and the Git executable page; getLabel returns the title
 * with the ellipsis added by DialogStrings.withEllipsis.
 */
package norterex;

public final class PreferencesText {
    public static String getTitle() {
        return "Preferences";
    }

    public static String getDescription() {
        return "Edit the preferences.";
    }

    public static String getGitExecutableTitle() {
        return "Git Executable";
    }

    public static String getLabel() {
        return DialogStrings.withEllipsis(getTitle());
    }
}
