/*
 * Holds the fixed English captions of the compare color settings: two section titles, five mark
 * color names and three background names, each returned by its own static method.
 */
package norterex;

/**
 * Labels of the compare color settings.
 */
public final class CompareColorLabels {

    /**
     * Only static methods; no instance is made.
     */
    private CompareColorLabels() {
    }

    public static String getUpperSectionLabel()
    {
        return "File Compare";
    }

    public static String getLowerSectionLabel()
    {
        return "Conflict Solver";
    }

    public static String getUpperLeftColorLabel()
    {
        return "Changed";
    }

    /**
     * One caption covers both inserted and removed blocks.
     */
    public static String getUpperRightColorLabel()
    {
        return "Inserted or removed";
    }

    public static String getLowerLeftColorLabel()
    {
        return "Left";
    }

    public static String getLowerMiddleColorLabel()
    {
        return "Both";
    }

    public static String getLowerRightColorLabel()
    {
        return "Right";
    }

    public static String getLeftBackgroundLabel()
    {
        return "Left Background";
    }

    public static String getMiddleBackgroundLabel()
    {
        return "Middle Background";
    }

    public static String getRightBackgroundLabel()
    {
        return "Right Background";
    }
}
