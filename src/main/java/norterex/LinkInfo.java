package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * What the .gitsvnextmodules store records for one SVN submodule: its path, the SVN location the
 * external resolves to and the pinned revision (HEAD when it follows the latest).
 */
public final class LinkInfo {

	@NotNull
	private final FilePath key;
	@Nullable
	private final WorkingCopy record;
	@NotNull
	private final SvnRevision entry;

	public LinkInfo(@NotNull FilePath key, @Nullable WorkingCopy record, @NotNull SvnRevision entry) {
		this.key = key;
		this.record = record;
		this.entry = entry;
	}

	@NotNull
	public FilePath getKey() {
		return key;
	}

	/** The resolved SVN location of the external; null when its URL could not be resolved. */
	@Nullable
	public WorkingCopy getRecord() {
		return record;
	}

	/** The pinned revision, or HEAD. */
	@NotNull
	public SvnRevision getEntry() {
		return entry;
	}
}
