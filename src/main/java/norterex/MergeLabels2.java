/*
 * Fixed English labels for the compare-with-base checkbox, the conflict color button and the reset
 * button.
 */
package norterex;

public final class MergeLabels2 {

    public static String getCompareWithBaseLabel()
    {
        return "Compare with Base";
    }

    public static String getConflictLabel()
    {
        return "Conflict";
    }

    public static String getResetLabel()
    {
        return "Reset to Defaults";
    }
}
