/*
 * Creates default-seeded Accelerators for the registry built in Accelerators.buildSettings.
 */
package norterex;

final class AcceleratorsProvider implements SettingsFactory {

  final Services settings;

  AcceleratorsProvider(Services settings) {
    this.settings = settings;
  }

  @Override
  public Settings3 create() {
    return new Accelerators ( settings );
  }

}
