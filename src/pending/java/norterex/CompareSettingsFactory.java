package norterex;

/**
 * Registered in createSettingsSchema under "MergeSettings"; each call returns new settings with
 * defaults.
 */
final class CompareSettingsFactory implements Factory {

    public Settings2 create()
    {
        return new CompareSettings();
    }
}
