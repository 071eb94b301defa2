package norterex;

import java.io.File;

/**
 * Makes paths comparable on the file system at hand: on a file system that ignores case (Windows,
 * macOS) paths are compared lower-cased.
 */
public final class PathNormalizer {

  private static final PathNormalizer INSTANCE = new PathNormalizer();
  private static final boolean CASE_INSENSITIVE = detectCaseInsensitive();

  private PathNormalizer() {
  }

  public static PathNormalizer getInstance() {
    return INSTANCE;
  }

  public static boolean isCaseInsensitive() {
    return CASE_INSENSITIVE;
  }

  /** The path with '/' as separator, lower-cased where the file system ignores case. */
  public static String normalize(String path) {
    if (path == null) return null;
    String result = path.replace(File.separatorChar, '/');
    return CASE_INSENSITIVE ? result.toLowerCase() : result;
  }

  private static boolean detectCaseInsensitive() {
    String os = System.getProperty("os.name", "").toLowerCase();
    return os.startsWith("windows") || os.startsWith("mac");
  }
}
