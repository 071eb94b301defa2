/*
 * Creates a fresh ColumnSortOrder each time the settings registry asks for one.
 */
package norterex;

final class ColumnSortOrderFactory implements SettingsFactory {
    public Settings3 create() {
        return new ColumnSortOrder();
    }

}
