/*
 * Creates a fresh ColumnWidth each time the settings registry asks for one.
 */
package norterex;

final class ColumnWidthFactory implements SettingsFactory {
    public Settings3 create() {
        return new ColumnWidth();
    }

}
