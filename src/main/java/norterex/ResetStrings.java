/*
 * Fixed English text for the reset action and dialog. getTitle adds an ellipsis to the label, and
 * the rest are constants. ResetDialog shows the mixed and hard warnings and the soft description
 * under their radio buttons.
 */
package norterex;

public final class ResetStrings {
    
    public static String getTitle() {
        return DialogStrings.withEllipsis(getLabel());
    }
    
    public static String getLabel() {
        return "Reset";
    }
    
    public static String getDescription() {
        return "Reset current HEAD to another commit.";
    }

    public static String getMenuText() {
        return "Reset";
    }

    public static String getMixedLabel() {
        return "Make the Index identical to the selected commit - 'mixed'";
    }

    public static String getMixedWarning() {
        return "Current staged changes will be lost!";
    }

    public static String getSoftLabel() {
        return "Don't change the Index or working tree - 'soft'";
    }

    public static String getSoftDescription() {
        return "The Index will show all changes between the previous HEAD and the selected commit.";
    }

    public static String getHardLabel() {
        return "Set the Index and working tree to the state of the selected commit - 'hard'";
    }

    public static String getHardWarning() {
        return "Current staged and local changes will be lost!";
    }

    public static String getDialogTitle() {
        return "Reset to a commit";
    }

    public static String getDialogMessage() {
        return "Select a commit to reset the working tree and Index to.";
    }
}
