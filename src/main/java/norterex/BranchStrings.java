/*
 * Holds the fixed English texts of the add-branch and switch-branch UI; the methods below the
 * comment only forward to BranchActionStrings, so changing those texts means changing that class.
 */
package norterex;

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

    /**
     * Embeds the branch name in single quotes: for "main" it returns The branch 'main' already
     * exists. Do you want to overwrite it?
     */
    public static String branchExistsMessage(String branch) {
        return "The branch '" + branch + "' already exists. Do you want to overwrite it?";
    }

    public static String overwriteHint() {
        // Built on each call from DialogStrings.getCancel(), so the hint names whatever the cancel
        // button is labelled.
        return "Click '" + DialogStrings.getCancel() + "' to choose a different branch name.";
    }

    public static String overwriteLabel() {
        return "Overwrite";
    }

    // Menu texts of the branch actions, as BranchActionStrings words them.
    public static String getSwitchLabel() {
        return BranchActionStrings.getSwitchTitle();
    }

    public static String getSwitchDescription() {
        return BranchActionStrings.getSwitchDescription();
    }

    /**
     * The names cross over: getSwitchLabel forwards to getSwitchTitle, while this menu label
     * forwards to getSwitchLabel.
     */
    public static String getSwitchMenuLabel() {
        return BranchActionStrings.getSwitchLabel();
    }

    /**
     * getLabel and getDescription carry the add-branch texts, not generic ones.
     */
    public static String getLabel() {
        return BranchActionStrings.getAddBranchTitle();
    }

    public static String getDescription() {
        return BranchActionStrings.getAddBranchDescription();
    }

    public static String getBranchMenuLabel() {
        return BranchActionStrings.getBranchLabel();
    }

    public static String getAddTagLabel() {
        return BranchActionStrings.getAddTagTitle();
    }

    public static String getAddTagDescription() {
        return BranchActionStrings.getAddTagDescription();
    }

    /**
     * Returns the branch manager title, not a branch name.
     */
    public static String getName() {
        return BranchActionStrings.getBranchManagerTitle();
    }

    public static String getBrowseDescription() {
        return BranchActionStrings.getBranchManagerDescription();
    }
}
