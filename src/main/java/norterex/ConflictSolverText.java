/*
 * Fixed English strings for menu titles, the close confirmation and conflict navigation, each
 * returned as a literal. canClose in the dialog passes unresolvedConflictsTitle,
 * closeConfirmMessage and unresolvedConflictsMessage to DialogFacade.confirm.
 */
package norterex;

public final class ConflictSolverText {
    public static String fileMenu() {
        return "File";
    }

    public static String editMenu() {
        return "Edit";
    }

    public static String viewMenu() {
        return "View";
    }

    public static String goToMenu() {
        return "Go To";
    }

    public static String windowMenu() {
        return "Window";
    }

    public static String unresolvedConflictsTitle() {
        return "Unresolved Conflicts";
    }

    public static String closeConfirmMessage() {
        return "Do you want to close the Conflict Solver?";
    }

    public static String unresolvedConflictsMessage() {
        return "Not all conflicts have been resolved.";
    }

    public static String nextConflictLabel() {
        return "Next Conflict";
    }

    public static String nextConflictTooltip() {
        return "Go to next conflict.";
    }

    public static String previousConflictLabel() {
        return "Previous Conflict";
    }

    public static String previousConflictTooltip() {
        return "Go to previous conflict.";
    }
}
