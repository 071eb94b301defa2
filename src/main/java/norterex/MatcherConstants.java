package norterex;

/**
 * The match mode of the search fields.
 */
public final class MatcherConstants {

	public static final MatchMode DEFAULT_MODE = MatchMode.DEFAULT;

	private MatcherConstants() {
	}
}
