/*
 * Fixed English texts for the remove action and its dialog; each getter returns a constant string,
 * except the menu label, which is derived from the base name.
 */
package norterex;

/**
 * Texts for the remove action and its dialog.
 */
public final class RemoveStrings {

    private RemoveStrings() {
    }

    /**
     * Built from getBaseName, so the label and the base name always change together.
     */
    public static String getLabel() {
        return DialogStrings.withEllipsis(getBaseName());
    }

    public static String getBaseName() {
        return "Remove";
    }

    public static String getDescription() {
        return "Remove the selected files from version control.";
    }

    public static String getRemoveLabel() {
        return "Remove";
    }

    public static String getRemoveButtonText() {
        return "Remove";
    }

    public static String getDeleteLocalTitle() {
        return "Keep local copies";
    }
}
