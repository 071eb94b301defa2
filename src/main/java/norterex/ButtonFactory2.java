/*
 * Creates empty toolbar button elements that readSettings later fills from stored settings.
 */
package norterex;

final class ButtonFactory2 implements SettingsFactory {
    public Settings3 create() {
        return ButtonItem.create();
    }
}
