/*
 * Maps variable names to directories and rewrites paths between both forms. collapse picks, among
 * all entries, the longest directory that contains the path, while expand takes the first name in
 * insertion order that prefixes the stored path.
 */
package norterex;

import java.io.File;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Path variables kept in the order they were added.
 */
public final class Variables implements VariableSet {

  private final Map values = new LinkedHashMap();

  public void put(@NotNull String name, File dir) {
    if (dir != null) {
      put(name, dir.getAbsolutePath());
    }
  }

  public void put(@NotNull String name, String dir) {
    if (name == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    // Null or empty directories are ignored, so no variable can stand for an empty prefix.
    if (dir != null && dir.length() > 0) {
      values.put(name, dir);
    }
  }

  public String collapse(String path) {
    if (path == null) {
      return null;
    }
    String bestName = null;
    String bestDir = null;
    for (Iterator it = values.entrySet().iterator(); it.hasNext();) {
      final Map.Entry entry = (Map.Entry) it.next();
      final String dir = trimSeparator((String) entry.getValue());
      // With "~" for "/home/u/", trimming gives "/home/u", so "/home/u/docs" collapses to
      // "~/docs"; a longer matching directory replaces a shorter one whatever their order.
      if (isUnder(path, dir) && (bestDir == null || dir.length() > bestDir.length())) {
        bestName = (String) entry.getKey();
        bestDir = dir;
      }
    }
    return bestName == null ? path : bestName + path.substring(bestDir.length());
  }

  public String expand(String path) {
    if (path == null) {
      return null;
    }
    for (Iterator it = values.entrySet().iterator(); it.hasNext();) {
      final Map.Entry entry = (Map.Entry) it.next();
      final String name = (String) entry.getKey();
      if (isUnder(path, name)) {
        return trimSeparator((String) entry.getValue()) + path.substring(name.length());
      }
    }
    return path;
  }

  // The path is the prefix itself or continues with a separator after it.
  private static boolean isUnder(String path, String prefix) {
    // The boundary check keeps "/home/u" from matching "/home/user2", whose next character is 's'.
    if (!path.startsWith(prefix)) {
      return false;
    }
    if (path.length() == prefix.length()) {
      return true;
    }
    final char next = path.charAt(prefix.length());
    return next == '/' || next == File.separatorChar;
  }

  private static String trimSeparator(String dir) {
    // A lone "/" is kept, so the root directory never trims to an empty string.
    if (dir.length() > 1 && (dir.endsWith("/") || dir.endsWith(File.separator))) {
      return dir.substring(0, dir.length() - 1);
    }
    return dir;
  }
}
