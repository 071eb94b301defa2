package norterex;

import java.util.List;

/**
 * Finds objects matching a pattern.
 */
public interface PatternFinder {
	/**
	 * Returns the objects with text matching the specified pattern.
	 *
	 * @param pattern             the pattern to find, must not be null
	 * @param regularExpressions  flag indicating that the pattern is a regular expressions pattern
	 * @return the list of found object results, not null
	 */
	List find(String pattern, boolean regularExpressions);
}
