/*
 * Creates CompareSettings instances with defaults for the settings schema registration.
 */
package norterex;

final class CompareSettingsFactory implements SettingsFactory {

    public Settings3 create()
    {
        return new CompareSettings();
    }
}
