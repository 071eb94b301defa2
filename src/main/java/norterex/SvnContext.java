package norterex;

/**
 * How an SVN-tracking repository is opened: DEFAULT caches the objects it reads from SVN while
 * it is open, NONE reads them again each time.
 */
public final class SvnContext {

	public static final SvnContext DEFAULT = new SvnContext(true);
	public static final SvnContext NONE = new SvnContext(false);

	private final boolean caching;

	private SvnContext(boolean caching) {
		this.caching = caching;
	}

	public boolean isCaching() {
		return caching;
	}

	@Override
	public String toString() {
		return caching ? "default" : "none";
	}
}
