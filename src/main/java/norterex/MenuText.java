package norterex;

/**
 * Texts of the file menu of the conflict solver.
 */
public final class MenuText {

    private MenuText() {
    }

    public static String saveText()
    {
        return "Save";
    }

    public static String saveTooltip()
    {
        return "Save the merged file.";
    }

    public static String saveShortLabel()
    {
        return "Save";
    }
}
