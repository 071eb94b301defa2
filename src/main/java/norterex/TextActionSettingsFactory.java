/*
 * Factory that returns a new SmartEditSettings on every create call.
 */
package norterex;

final class TextActionSettingsFactory implements SettingsFactory {
	@Override
	public Settings3 create() {
		return new SmartEditSettings();
	}
}
