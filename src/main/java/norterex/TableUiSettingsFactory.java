package norterex;

/**
 * Creates an empty TableUiSettings for the registry.
 */
final class TableUiSettingsFactory implements SettingsFactory {
    public Settings3 create() {
        return new TableUiSettings();
    }

}
