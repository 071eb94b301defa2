/*
 * Holds the fixed English texts used by the log window and its actions. Several methods share one
 * text. getLogName, getLogDescription and getShortLabel all return getLogTitle's "Log", and
 * getDescription returns the log tooltip.
 */
package norterex;

public final class LogStrings {

    public static String getLogName() {
        return getLogTitle();
    }

    public static String getLogDescription() {
        return getLogTitle();
    }

    public static String getSelectToolWindowText(final String name) {
        // Example: "Files" gives "Select the 'Files' tool window."
        return "Select the '" + name + "' tool window.";
    }

    public static String getChangesOfText(final String branchName) {
        // Example: "main" gives "Changes of main".
        return "Changes of " + branchName;
    }

    public static String getLogTooltip() {
        return "Show log/history for selected file/directory.";
    }

    public static String getLogTitle() {
        // Used by many of the texts above and below, and as the submodule dialog's titles, so
        // changing it changes all of them.
        return "Log";
    }

    public static String getCommitsLabel() {
        return "Commits";
    }

    public static String getDetailsLabel() {
        return "Details";
    }

    public static String getMessageLabel() {
        return "Message";
    }

    public static String getFilesLabel() {
        return "Files";
    }

    public static String getCompareWithWorkingTreeLabel() {
        // The ellipsis is added by DialogStrings.withEllipsis, unlike getLabel, which appends
        // three literal dots.
        return DialogStrings.withEllipsis(getCompareWithWorkingTreeName());
    }

    public static String getCompareTooltip() {
        return "Compare selected file with current working tree file.";
    }

    public static String getCompareWithWorkingTreeName() {
        return "Compare with Working Tree";
    }

    public static String getCompareLabel() {
        return "Compare";
    }

    public static String getChangesLabel() {
        return "Changes";
    }

    public static String getOtherBranchesLabel() {
        return DialogStrings.withEllipsis("Other Branches");
    }

    public static String getOtherBranchesTooltip() {
        return "Select other branches for which to show commits.";
    }

    /**
     * The menu label of the log action; getLabel, getShortLabel and getDescription are the log
     * action's texts.
     */
    public static String getLabel() {
        return getLogTitle() + "...";
    }

    public static String getShortLabel() {
        return getLogTitle();
    }

    public static String getDescription() {
        return getLogTooltip();
    }

    public static String getCompareFileTitle() {
        return "Compare File";
    }

    public static String getCompareFileButtonText() {
        // The same text as getCompareLabel, kept as a separate method for the button.
        return "Compare";
    }
}
