package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The SVN merge information of a set of commits, as a cherry-pick records it.
 */
public final class EntryDiff {

	@Nullable
	private final MergeInfo mergeInfo;

	private EntryDiff(@Nullable MergeInfo mergeInfo) {
		this.mergeInfo = mergeInfo;
	}

	@NotNull
	public static EntryDiff of(@Nullable MergeInfo mergeInfo) {
		return new EntryDiff(mergeInfo);
	}

	@Nullable
	public MergeInfo getMergeInfo() {
		return mergeInfo;
	}

	/** The svn:mergeinfo text; null when none of the commits came from SVN. */
	@Nullable
	public String getMessage() {
		return mergeInfo != null ? mergeInfo.format() : null;
	}

	@Override
	public String toString() {
		return String.valueOf(getMessage());
	}
}
