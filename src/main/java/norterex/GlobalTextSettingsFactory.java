/*
 * Factory that returns a new GlobalTextSettings on every create call.
 */
package norterex;

final class GlobalTextSettingsFactory implements SettingsFactory {
	@Override
	public Settings3 create() {
		return new GlobalTextSettings();
	}
}
