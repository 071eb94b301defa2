package norterex;

/**
 * Which SVN directory and file properties a repository turns into Git files: svn:externals into
 * submodules, svn:ignore into .gitignore, svn:eol-style and svn:mime-type into .gitattributes, and
 * the auto-properties of the SVN configuration.
 */
public final class DirProperties {

	/** Everything on. */
	public static final DirProperties DEFAULT = new DirProperties(true, true, true, true);

	private final boolean externals;
	private final boolean ignore;
	private final boolean eolProperties;
	private final boolean autoProperties;

	public DirProperties(boolean externals, boolean ignore, boolean eolProperties, boolean autoProperties) {
		this.externals = externals;
		this.ignore = ignore;
		this.eolProperties = eolProperties;
		this.autoProperties = autoProperties;
	}

	public boolean hasExternals() {
		return externals;
	}

	public boolean hasIgnore() {
		return ignore;
	}

	public boolean hasEolProperties() {
		return eolProperties;
	}

	public boolean hasAutoProperties() {
		return autoProperties;
	}

	public boolean isExternalsEnabled() {
		return externals;
	}

	public boolean isIgnoreEnabled() {
		return ignore;
	}

	/** svn:eol-style and svn:mime-type become Git attributes. */
	public boolean isTextPropertiesEnabled() {
		return eolProperties;
	}

	/** With svn:eol-style as attributes, core.autocrlf is not wanted. */
	public boolean isNoAutocrlf() {
		return eolProperties;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof DirProperties)) {
			return false;
		}
		DirProperties other = (DirProperties) o;
		return externals == other.externals && ignore == other.ignore && eolProperties == other.eolProperties && autoProperties == other.autoProperties;
	}

	@Override
	public int hashCode() {
		return (externals ? 8 : 0) | (ignore ? 4 : 0) | (eolProperties ? 2 : 0) | (autoProperties ? 1 : 0);
	}

	@Override
	public String toString() {
		return "externals=" + externals + " ignore=" + ignore + " eols=" + eolProperties + " autoProps=" + autoProperties;
	}
}
