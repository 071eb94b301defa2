/*
 * Gives the settings registry an empty Accelerator that readSettings then fills.
 */
package norterex;

final class AcceleratorFactory implements SettingsFactory {

    public Settings3 create() {
        return new Accelerator();
    }
}
