/*
 * Fixed English texts for the open-working-tree action and wizard. The title and label pass the
 * open title through DialogStrings.withEllipsis.
 */
package norterex;

public final class OpenWorkingTreeStrings {
  public static String getTitle() {
    return DialogStrings.withEllipsis(getOpenTitle());
  }

  public static String getDescription() {
    return "Open an existing or create a new Git working tree either in a new project, an existing one or add it to the current project.";
  }

  public static String getTreeLabel() {
    return "Git Working Tree";
  }

  public static String getProjectNameLabel() {
    return "Project Name";
  }

  private static String getOpenTitle() {
    return "Open Working Tree";
  }

  /**
   * Returns the same text as getTitle.
   */
  public static String getLabel() {
    return getTitle();
  }
}
