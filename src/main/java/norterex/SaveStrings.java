package norterex;

/**
 * Texts of the save item of the conflict solver.
 */
public final class SaveStrings {

    private SaveStrings() {
    }

    public static String saveLabel()
    {
        return "Save";
    }

    public static String saveMenuLabel()
    {
        return "Save the merged file.";
    }

    public static String saveTooltip()
    {
        return "Save";
    }
}
