/*
 * Orders completion names so that folders, marked by a trailing platform separator, are grouped
 * apart from files. Names of the same kind are then compared without that separator.
 */
package norterex;

import java.io.File;
import java.util.Comparator;

class PathComparator implements Comparator {
   final PathCompletionPopup owner;

   PathComparator(final PathCompletionPopup owner) {
      this.owner = owner;
   }

   public int compareNames(final String n1, final String n2) {
      final String separator = File.separator;

      final boolean startsFolderName = n1.endsWith(separator);
      final boolean startsFolderName2 = n2.endsWith(separator);
      // A folder and a file are ordered by compareBooleans on the two flags alone, never by name.
      if (startsFolderName != startsFolderName2) {
         return CompareUtils2.compareBooleans(startsFolderName, startsFolderName2);
      }

      // Strips the single trailing separator, so 'src/' compares as 'src'.
      final String name1 =
            startsFolderName
                  ? n1.substring(0, n1.length() - 1) : n1;
      final String name2 =
            startsFolderName2
                  ? n2.substring(0, n2.length() - 1) : n2;

      return CompareUtils2.compareStrings(name1, name2);
   }

   public int compare(final Object path1, final Object path2) {
      return compareNames((String)path1, (String)path2);
   }
}
