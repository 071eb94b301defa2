/*
 * Fixed strings for the reveal action; getActionName returns the same text as getTitle.
 */
package norterex;

public final class RevealInFinderText {
    public static String getActionName() {
        return getTitle();
    }

    public static String getDescription() {
        return "Reveal the selected file or directory in the Finder.";
    }

    public static String getTitle() {
        return "Reveal in Finder";
    }
}
