/*
 * Returns the fixed English labels of the file comparator settings and of the external compare
 * tool's variables, one static method per label, with a private constructor so no instance can be
 * made.
 */
package norterex;

/**
 * Labels of the external file compare settings and their variables.
 */
public final class FileCompareLabels {

    private FileCompareLabels() {
    }

    public static String getFileComparatorsTitle()
    {
        return "File Comparators";
    }

    /**
     * The labels below come in left and right pairs, one for each side of a compare.
     */
    public static String getLeftFileLabel()
    {
        return "Left file";
    }

    public static String getRightFileLabel()
    {
        return "Right file";
    }

    public static String getLeftEncodingLabel()
    {
        return "Left file encoding";
    }

    public static String getRightEncodingLabel()
    {
        return "Right file encoding";
    }

    public static String getLeftTitleLabel()
    {
        return "Left title";
    }

    public static String getRightTitleLabel()
    {
        return "Right title";
    }

    public static String getFileLabel()
    {
        return "File";
    }
}
