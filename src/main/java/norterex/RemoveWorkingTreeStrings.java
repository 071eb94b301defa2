/*
 * Fixed English texts for removing a working tree. The warning quotes the root's absolute path,
 * and the title and menu label pass the remove title through DialogStrings.withEllipsis.
 */
package norterex;

import java.io.File;

public final class RemoveWorkingTreeStrings {
  public static String getTitle() {
    return DialogStrings.withEllipsis(getRemoveTitle());
  }

  public static String getDescription() {
    return "Remove the selected working tree from the project.";
  }

  public static String getRemoveTitle() {
    return "Remove Working Tree";
  }

  public static String getConfirmMessage() {
    return "Are you sure to remove the selected working tree from the current project?";
  }

  public static String getWarningMessage(final File rootDirectory) {
    // getAbsolutePath resolves a relative root against the current directory before it is quoted.
    return "This will not remove any files on disk. Only the link to '" + rootDirectory.getAbsolutePath() + "' will be removed from the project.";
  }

  public static String getRemoveLabel() {
    return "Remove";
  }

  public static String getMenuLabel() {
    return getTitle();
  }
}
