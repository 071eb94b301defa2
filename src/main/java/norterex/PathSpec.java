/*
 * Immutable pair of a directory and an optional name or pattern, as parsed from typed path text;
 * the pattern may be null.
 */
package norterex;

import java.io.File;

final class PathSpec {

   private final File file;
   private final String pattern;

   PathSpec(final File file, final String pattern) {
      this.file = file;
      this.pattern = pattern;
   }

   final File getFile() { return file; }
   final String getPattern() { return pattern; }
}
