package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Numbers configured by system properties (for example in norterex.properties).
 */
public final class ConfigDefaults {

	private ConfigDefaults() {
	}

	/** The property as a number; the default when it is missing or no number. */
	public static int getInteger(@NotNull String key, int defaultValue) {
		final String value = System.getProperty(key);
		if (value == null) {
			return defaultValue;
		}
		try {
			return Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			LoggerFactory.getLogger("norterex.startup").warn("system property " + key + " is no number: " + value);
			return defaultValue;
		}
	}
}
