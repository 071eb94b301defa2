/*
 * Fixed label and tooltip texts for the item that opens the editor's settings.
 */
package norterex;

/**
 * Texts of the editor settings item.
 */
public final class PreferenceStrings {

    private PreferenceStrings() {
    }

    public static String settingsLabel()
    {
        return "Settings...";
    }

    public static String settingsTooltip()
    {
        return "Change the settings of the editor.";
    }
}
