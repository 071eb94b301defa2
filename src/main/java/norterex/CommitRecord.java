package norterex;

import org.eclipse.jgit.lib.Constants;
import org.eclipse.jgit.lib.Repository;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The full name of a Git ref as the SVN side stores it, such as "refs/heads/master" or "HEAD".
 */
public final class CommitRecord implements Comparable<CommitRecord> {

	public static final CommitRecord HEAD = new CommitRecord(Constants.HEAD);
	/** The main branch of a repository cloned from SVN. */
	public static final CommitRecord MAIN = new CommitRecord(Constants.R_HEADS + Constants.MASTER);
	/** The branch checked out when no other is asked for. */
	public static final CommitRecord DEFAULT = MAIN;

	private final String name;

	private CommitRecord(@NotNull String name) {
		this.name = name;
	}

	@NotNull
	public static CommitRecord of(@NotNull String name) {
		if (name == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		return new CommitRecord(name);
	}

	/** Parses a stored ref name; null when the text is not a valid ref name. */
	@Nullable
	public static CommitRecord parse(@Nullable String text) {
		if (text == null) {
			return null;
		}
		final String name = text.trim();
		if (!name.equals(Constants.HEAD) && !Repository.isValidRefName(name)) {
			return null;
		}
		return new CommitRecord(name);
	}

	@NotNull
	public String getName() {
		return name;
	}

	@NotNull
	public String getRefName() {
		return name;
	}

	/** The name without its "refs/heads/", "refs/remotes/" or "refs/tags/" prefix. */
	@NotNull
	public String getShortName() {
		return Repository.shortenRefName(name);
	}

	public boolean isBranch() {
		return name.startsWith(Constants.R_HEADS);
	}

	public boolean isTag() {
		return name.startsWith(Constants.R_TAGS);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof CommitRecord && name.equals(((CommitRecord) o).name);
	}

	@Override
	public int hashCode() {
		return name.hashCode();
	}

	public int compareTo(@NotNull CommitRecord other) {
		return name.compareTo(other.name);
	}

	@Override
	public String toString() {
		return name;
	}
}
