/*
 * Factory that returns a new MergeColorSettings on every create call.
 */
package norterex;

final class ColorSettingsFactory implements SettingsFactory {
	@Override
	public Settings3 create() {
		return new MergeColorSettings();
	}
}
