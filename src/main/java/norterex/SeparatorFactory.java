/*
 * Creates empty separator elements that readSettings later fills from stored settings.
 */
package norterex;

final class SeparatorFactory implements SettingsFactory {
    public Settings3 create() {
        return SeparatorItem.create();
    }
}
