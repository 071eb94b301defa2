/*
 * Creates a fresh QuickStashSettings with no working tree set.
 */
package norterex;

final class QuickStashSettingsFactory
    implements SettingsFactory
{

    public Settings3 create()
    {
        return new QuickStashSettings();
    }

}
