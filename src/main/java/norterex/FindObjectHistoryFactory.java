package norterex;

/**
 * Creates the pattern history instances.
 */
final class FindObjectHistoryFactory implements SettingsFactory {
	@Override
	public Settings3 create() {
		// Each call returns a new history with no patterns and regular expressions off.
		return new FindObjectHistory();
	}
}
