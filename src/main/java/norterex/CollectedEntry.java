package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * One file a commit changed: the path, what kind of entry it is, how it changed compared with
 * the first parent, where it came from when renamed, and the two commits compared.
 */
public final class CollectedEntry {

	@NotNull
	private final FilePath path;
	@NotNull
	private final EntryType kind;
	@Nullable
	private final CommitId2 commitId;
	@NotNull
	private final Modification modification;
	@Nullable
	private final TransferSpec renameInfo;
	@NotNull
	private final CommitId2 endRef;

	public CollectedEntry(@NotNull FilePath path, @NotNull EntryType kind, @Nullable CommitId2 commitId, @NotNull Modification modification,
			@Nullable TransferSpec renameInfo, @NotNull CommitId2 endRef) {
		this.path = path;
		this.kind = kind;
		this.commitId = commitId;
		this.modification = modification;
		this.renameInfo = renameInfo;
		this.endRef = endRef;
	}

	@NotNull
	public FilePath getPath() {
		return path;
	}

	@NotNull
	public EntryType getKind() {
		return kind;
	}

	/**
	 * The base commit the change is compared with; null when compared with the empty tree.
	 */
	@Nullable
	public CommitId2 getCommitId() {
		return commitId;
	}

	@NotNull
	public Modification getModification() {
		return modification;
	}

	/**
	 * The source path of a rename or copy, else null.
	 */
	@Nullable
	public TransferSpec getRenameInfo() {
		return renameInfo;
	}

	/**
	 * The commit that holds the change.
	 */
	@NotNull
	public CommitId2 getEndRef() {
		return endRef;
	}

	public String toString() {
		return modification + " " + path + " in " + commitId;
	}
}
