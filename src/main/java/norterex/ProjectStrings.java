package norterex;

/**
 * Texts of the projects panel.
 */
public final class ProjectStrings {

  private ProjectStrings() {
  }

  public static String getPanelTitle() {
    return "Projects";
  }

  public static String getRenameName() {
    return "Rename";
  }
}
