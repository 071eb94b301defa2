package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNMergeRange;
import org.tmatesoft.svn.core.SVNMergeRangeList;

/**
 * Brings a list of merged revision ranges into the form svn:mergeinfo stores: sorted, with
 * overlapping and adjacent ranges joined; the ranges of the excluded list are taken out.
 */
public final class RangeNormalizer {

	private RangeNormalizer() {
	}

	@NotNull
	public static SVNMergeRangeList normalize(@NotNull SVNMergeRangeList ranges, @Nullable SVNMergeRangeList excluded) {
		SVNMergeRangeList result;
		try {
			result = new SVNMergeRangeList(new SVNMergeRange[0]).merge(ranges);
		} catch (SVNException e) {
			throw new SvnRuntimeException(e);
		}
		return excluded != null ? result.remove(excluded, false) : result;
	}
}
