package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Where file content is read from: the working tree, the index or the tree of a commit.
 */
public final class TreeSpec {

	public static final TreeSpec WORKING_TREE = new TreeSpec(null, false);
	public static final TreeSpec INDEX = new TreeSpec(null, true);

	@Nullable
	private final CommitId2 commitId;
	private final boolean index;

	private TreeSpec(@Nullable CommitId2 commitId, boolean index) {
		this.commitId = commitId;
		this.index = index;
	}

	@NotNull
	public static TreeSpec forCommit(@NotNull CommitId2 commitId) {
		return new TreeSpec(commitId, false);
	}

	/**
	 * The commit whose tree is meant, or null for the working tree and the index.
	 */
	@Nullable
	public CommitId2 getCommitId() {
		return commitId;
	}

	public boolean isIndex() {
		return index;
	}

	public boolean isWorkingTree() {
		return commitId == null && !index;
	}

	/**
	 * The object name git show understands for the path: "id:path", ":path" for the index.
	 */
	@NotNull
	public String toObjectName(@NotNull FilePath path) {
		if (commitId != null) {
			return commitId.getName() + ":" + path.getPath();
		}
		return ":" + path.getPath();
	}

	public String toString() {
		return commitId != null ? commitId.toString() : index ? "index" : "working tree";
	}
}
