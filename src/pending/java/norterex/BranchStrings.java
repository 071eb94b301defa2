package norterex;

/**
 * Fixed UI texts for the branch dialogs.
 */
public final class BranchStrings {
    public static String addBranchDescription() {
        return "Add branch to current HEAD commit";
    }

    public static String newBranchPrompt() {
        return "Enter the name of the local branch to create.";
    }

    public static String branchTitle() {
        return "Branch";
    }

    public static String switchToBranchTitle() {
        return "Switch to branch";
    }

    public static String addBranchTitle() {
        return "Add Branch";
    }

    public static String branchNamePrompt() {
        return "Enter the name of the local branch.";
    }

    public static String branchExistsMessage(String branch) {
        return "The branch '" + branch + "' already exists. Do you want to overwrite it?";
    }

    public static String overwriteHint() {
        // Embeds the shared Cancel label so the hint matches the button text.
        return "Click '" + DialogStrings.getCancel() + "' to choose a different branch name.";
    }

    public static String overwriteLabel() {
        return "Overwrite";
    }
}
