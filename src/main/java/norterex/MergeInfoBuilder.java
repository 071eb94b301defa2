/*
 * Collects single revisions and revision spans per path, then turns them into a MergeInfo. Each
 * path is made relative to the builder's repository path and prefixed with "/". Call addRevision
 * or addRange any number of times, then build. build rewrites the builder's own map in place: it
 * reverses each path's range list, then normalizes it, and passes that same map to MergeInfo.
 */
package norterex;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.tmatesoft.svn.core.SVNMergeRangeList;

public class MergeInfoBuilder {
  @NotNull
  private final String repoPath;
  /**
   * Keyed by the "/"-prefixed relative path. Each value is the range list that has built up for
   * that path.
   */
  private Map rangesByPath;

  public MergeInfoBuilder(@NotNull String path) {
    this.repoPath = path;
    this.rangesByPath = new HashMap();
  }

  public MergeInfoBuilder addRevision(String path, long revision) {
    return this.addRange(path, revision, revision);
  }

  /**
   * Subversion merge ranges exclude their start revision, hence startRev - 1. For example,
   * addRevision(p, 5) stores the span 4..5, which covers revision 5 alone. Ranges are marked
   * inheritable. Later calls for the same path push onto the existing list instead of replacing
   * it.
   */
  @NotNull
  public MergeInfoBuilder addRange(String path, long startRev, long endRev) {
    String relativized = "/" + PathUtils.relativize(this.repoPath, path);
    SVNMergeRangeList rangeList = (SVNMergeRangeList)this.rangesByPath.get(relativized);
    if(rangeList == null) {
      SVNMergeRangeList range = new SVNMergeRangeList(startRev - 1L, endRev, true);
      this.rangesByPath.put(relativized, range);
    } else {
      rangeList.pushRange(startRev - 1L, endRev, true);
    }

    return this;
  }

  public MergeInfo build() {
    // With nothing added, build returns null instead of an empty MergeInfo.
    if(this.rangesByPath.size() == 0) {
      return null;
    } else {
      this.rangesByPath = reverseRanges(this.rangesByPath);
      this.rangesByPath = this.normalizeRanges(this.rangesByPath);
      return new MergeInfo(this.rangesByPath);
    }
  }

  @NotNull
  private static Map reverseRanges(@NotNull Map<String, SVNMergeRangeList> ranges) {
    Iterator iterator = ranges.entrySet().iterator();

    while(iterator.hasNext()) {
      Map.Entry entry = (Map.Entry)iterator.next();
      List spans = ((SVNMergeRangeList)entry.getValue()).getRangesAsList();
      Collections.reverse(spans);
      entry.setValue(SVNMergeRangeList.fromCollection(spans));
    }

    return ranges;
  }

  @NotNull
  private Map normalizeRanges(@NotNull Map rangesByPath) {
    Map.Entry entry;
    // The work happens in the loop's update clause: after each entry is fetched, its value is
    // replaced by RangeNormalizer.normalize(value, null).
    for(Iterator iterator = rangesByPath.entrySet().iterator(); iterator.hasNext(); entry.setValue(RangeNormalizer.normalize((SVNMergeRangeList)entry.getValue(), null))) {
      entry = (Map.Entry)iterator.next();
    }

    return rangesByPath;
  }
}
