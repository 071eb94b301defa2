/*
 * Named file filter that pairs a display name with an accept test for paths.
 */
package norterex;

import java.io.File;

public interface FileMatcher extends NamedItem {

   String getDisplayName();
   boolean accepts(File path);

}
