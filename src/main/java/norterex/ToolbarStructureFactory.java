/*
 * Creates empty toolbar configurations that readSettings later fills from stored settings.
 */
package norterex;

final class ToolbarStructureFactory implements SettingsFactory {
    public Settings3 create() {
        return new ToolbarConfig();
    }
}
