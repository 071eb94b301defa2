package norterex;

import java.util.Collection;
import java.util.Collections;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The branch layout of an SVN remote, with paths relative to the remote URL: the main line, and
 * the directories whose children are branches and tags. Without branch and tag directories the
 * remote URL itself is the one branch. The main line is fetched into refs/remotes/NAME (NAME the
 * last segment of the trunk, "trunk" when empty), a branch into refs/remotes/BRANCH and a tag
 * into refs/remote-tags/TAG.
 */
public final class BranchLayout {

	private static final String BRANCH_PREFIX = "refs/remotes/";
	private static final String TAG_PREFIX = "refs/remote-tags/";

	@NotNull
	private final String trunk;
	@Nullable
	private final String branches;
	@Nullable
	private final String tags;

	public BranchLayout(@NotNull String trunk, @Nullable String branches, @Nullable String tags) {
		if (trunk == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		this.trunk = PathUtils.normalize(trunk);
		this.branches = branches != null ? PathUtils.normalize(branches) : null;
		this.tags = tags != null ? PathUtils.normalize(tags) : null;
	}

	@NotNull
	public String getTrunk() {
		return trunk;
	}

	@Nullable
	public String getBranches() {
		return branches;
	}

	@Nullable
	public String getTags() {
		return tags;
	}

	/** True when the layout has branch or tag directories beside the trunk. */
	public boolean isStandard() {
		return branches != null || tags != null;
	}

	/** The main line. */
	@NotNull
	public EntryContent getDefaultBranch() {
		final String name = trunk.length() == 0 ? "trunk" : lastSegment(trunk);
		return new EntryContent(isStandard() ? trunk : "", CommitRecord.of(BRANCH_PREFIX + name));
	}

	@NotNull
	public EntryContent getContent() {
		return getDefaultBranch();
	}

	/** Set only for the layout of a removed remote; a configured remote's layout has none. */
	@Nullable
	public Object getValue() {
		return null;
	}

	/** The branches known without asking the server: the main line. */
	@NotNull
	public Collection getEntries() {
		return Collections.singletonList(getDefaultBranch());
	}

	/** The branch that holds the SVN path; null when the path lies in no branch of the layout. */
	@Nullable
	public EntryContent find(@NotNull String svnPath) {
		final EntryContent main = getDefaultBranch();
		if (main.containsPath(svnPath)) {
			return main;
		}
		final EntryContent branch = findChild(branches, svnPath, BRANCH_PREFIX);
		return branch != null ? branch : findChild(tags, svnPath, TAG_PREFIX);
	}

	/** The branch fetched into the Git ref; null when the layout has none for it. */
	@Nullable
	public EntryContent find(@NotNull CommitRecord ref) {
		final EntryContent main = getDefaultBranch();
		if (main.matches(ref)) {
			return main;
		}
		final String name = ref.getName();
		if (branches != null && name.startsWith(BRANCH_PREFIX) && name.length() > BRANCH_PREFIX.length()) {
			return new EntryContent(join(branches, name.substring(BRANCH_PREFIX.length())), ref);
		}
		if (tags != null && name.startsWith(TAG_PREFIX) && name.length() > TAG_PREFIX.length()) {
			return new EntryContent(join(tags, name.substring(TAG_PREFIX.length())), ref);
		}
		return null;
	}

	@Nullable
	public EntryContent lookup(@NotNull CommitRecord ref) {
		return find(ref);
	}

	/** The Git ref name the branch at the SVN path is fetched into; null outside the layout. */
	@Nullable
	public String mapBranch(@NotNull String svnPath) {
		final EntryContent entry = find(svnPath);
		return entry != null ? entry.getRecord().getName() : null;
	}

	@Nullable
	private static EntryContent findChild(@Nullable String dir, String svnPath, String prefix) {
		if (dir == null) {
			return null;
		}
		final String path = PathUtils.normalize(svnPath);
		final String start = dir.length() == 0 ? "" : dir + "/";
		if (!path.startsWith(start) || path.length() == start.length()) {
			return null;
		}
		final String rest = path.substring(start.length());
		final int slash = rest.indexOf('/');
		final String child = slash < 0 ? rest : rest.substring(0, slash);
		return new EntryContent(start + child, CommitRecord.of(prefix + child));
	}

	private static String join(String dir, String child) {
		return dir.length() == 0 ? child : dir + "/" + child;
	}

	private static String lastSegment(String path) {
		final int slash = path.lastIndexOf('/');
		return slash < 0 ? path : path.substring(slash + 1);
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof BranchLayout)) {
			return false;
		}
		final BranchLayout other = (BranchLayout) o;
		return trunk.equals(other.trunk) && String.valueOf(branches).equals(String.valueOf(other.branches))
				&& String.valueOf(tags).equals(String.valueOf(other.tags));
	}

	@Override
	public int hashCode() {
		return trunk.hashCode() * 31 + String.valueOf(branches).hashCode() * 7 + String.valueOf(tags).hashCode();
	}

	@Override
	public String toString() {
		return "trunk=" + trunk + ", branches=" + branches + ", tags=" + tags;
	}
}
