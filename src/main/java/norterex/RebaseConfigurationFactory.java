/*
 * Creates empty RebaseConfiguration instances for the registry built in
 * RebaseConfiguration.createDescriptor.
 */
package norterex;

final class RebaseConfigurationFactory implements SettingsFactory {
	@Override
	public Settings3 create() {
		return new RebaseConfiguration();
	}
}
