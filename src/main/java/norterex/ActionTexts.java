/*
 * Fixed English texts for the Save and Export as HTML items of the file compare's file menu, given
 * by static getters.
 */
package norterex;

/**
 * Texts of the file menu of the file compare.
 */
public final class ActionTexts {

    /**
     * Private, so the class is only used through its static getters.
     */
    private ActionTexts() {
    }

    public static String getLabel()
    {
        return "Save";
    }

    public static String getDescription()
    {
        return "Save the edited file.";
    }

    public static String getTooltip()
    {
        return "Save";
    }

    public static String getExportLabel()
    {
        return "Export as HTML...";
    }

    public static String getExportDescription()
    {
        return "Export the file compare as HTML file.";
    }
}
