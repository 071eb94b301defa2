/*
 * Wraps Subversion mergeinfo as a sorted map from path to SVNMergeRangeList, which SVNKit parses
 * from the property text and which format turns back into "path:ranges" lines. Instances act as
 * values. The constructor copies the given map into a TreeMap, so keys stay ordered and later puts
 * into the caller's map do not reach it. merge, mergeWith and subtract return new instances or
 * existing ones rather than changing one. Equality compares the formatted text.
 */
package norterex;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import lombok.SneakyThrows;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNMergeRangeList;
import org.tmatesoft.svn.core.internal.util.SVNMergeInfoUtil;

public class MergeInfo {
  private final Map ranges;

  /**
   * A null input and text that SVNKit cannot parse both return null, so callers cannot tell the
   * two apart.
   */
  @Nullable
  public static MergeInfo parse(@Nullable String data) {
    if(data == null) {
      return null;
    } else {
      try {
        HashMap map = new HashMap();
        SVNMergeInfoUtil.parseMergeInfo(new StringBuffer(data), map);
        return new MergeInfo(map);
      } catch (SVNException e) {
        return null;
      }
    }
  }

  /**
   * A null left side returns the right side as it is, and a null right side is handled by
   * mergeWith, so two nulls give null.
   */
  public static MergeInfo merge(MergeInfo mergeInfo, MergeInfo other) {
    return mergeInfo == null?other:mergeInfo.mergeWith(other);
  }

  public MergeInfo(Map ranges) {
    this.ranges = new TreeMap(ranges);
  }

  public String toString() {
    return this.format();
  }

  public boolean equals(Object object) {
    if(this == object) {
      return true;
    } else if(object != null && this.getClass() == object.getClass()) {
      MergeInfo that = (MergeInfo)object;
      return this.format().equals(that.format());
    } else {
      return false;
    }
  }

  public int hashCode() {
    return this.ranges.hashCode();
  }

  public Map getRanges() {
    return Collections.unmodifiableMap(this.ranges);
  }

  /**
   * Writes one "path:ranges" line per key in TreeMap order; trim drops the last newline. For
   * example, keys "/a" and "/b" give "/a:<ranges>\n/b:<ranges>", and an empty map gives "".
   */
  @NotNull
  public String format() {
    StringBuilder sb = new StringBuilder();
    Iterator iterator = this.ranges.keySet().iterator();

    while(iterator.hasNext()) {
      String key = (String)iterator.next();
      sb.append(key);
      sb.append(":");
      sb.append(((SVNMergeRangeList)this.ranges.get(key)).toString());
      sb.append('\n');
    }

    String result = sb.toString().trim();
    return result;
  }

  @NotNull
  @SneakyThrows
  public MergeInfo mergeWith(MergeInfo other) {
    if(other == null) {
      return this;
    } else {
      MergeInfo result;
      try {
        // The copy, not this.ranges, is handed to SVNKit as the first argument, so whatever the
        // call does to that map leaves this instance unchanged.
        TreeMap copy = new TreeMap(this.ranges);
        Map newRanges = SVNMergeInfoUtil.mergeMergeInfos(copy, other.ranges);
        result = new MergeInfo(newRanges);
      } catch (SVNException e) {
        // SVNException is rethrown unchecked, so callers never see a null result from a non-null
        // argument.
        throw new SvnRuntimeException(e);
      }

      return result;
    }
  }

  public MergeInfo subtract(MergeInfo other) {
    if(other == null) {
      return this;
    } else {
      // Removes the ranges in other from this instance's ranges. If nothing is left, the result is
      // null rather than an empty MergeInfo.
      Map newRanges = SVNMergeInfoUtil.removeMergeInfo(other.ranges, this.ranges);
      return newRanges.size() == 0?null:new MergeInfo(newRanges);
    }
  }
}
