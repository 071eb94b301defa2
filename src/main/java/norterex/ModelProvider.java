package norterex;

/**
 * Supplies a {@link Matcher}.
 */
public interface ModelProvider {
	/**
	 * Returns the Matcher this object supplies.
	 */
	Matcher getModel();
}
