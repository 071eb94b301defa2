package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * The name of an SVN remote of a repository ("svn" by default).
 */
public final class EntryInfo {

	/** The remote a clone creates. */
	public static final EntryInfo ROOT = new EntryInfo("svn");

	/** The remote used when none is named. */
	public static final EntryInfo DEFAULT = ROOT;

	/** Matches every remote. */
	public static final EntryInfo ANY = new EntryInfo("*");

	private final String name;

	public EntryInfo(@NotNull String name) {
		if (name == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		this.name = name;
	}

	@NotNull
	public String getName() {
		return name;
	}

	/** Equal names are equal; ANY equals every remote. */
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof EntryInfo)) {
			return false;
		}
		EntryInfo other = (EntryInfo) o;
		return this == ANY || other == ANY || name.equals(other.name);
	}

	@Override
	public int hashCode() {
		return 0;
	}

	@Override
	public String toString() {
		return name;
	}
}
