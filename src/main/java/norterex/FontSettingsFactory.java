/*
 * Factory that returns a new FontSettings on every create call.
 */
package norterex;

final class FontSettingsFactory implements SettingsFactory {
	@Override
	public Settings3 create() {
		return new FontSettings();
	}
}
