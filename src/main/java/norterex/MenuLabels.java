/*
 * Supplies fixed English captions for the top-level menus and for the exit item and its
 * description, each returned by a static method.
 */
package norterex;

/**
 * Holds no state; every method returns a literal, so each call yields the same text.
 */
public final class MenuLabels {
  public static String getExitLabel() {
    return "Exit";
  }

  public static String getExitDescription() {
    return "Exit NorteRex.";
  }

  public static String getProjectMenu() {
    return "Project";
  }

  public static String getPreviewMenu() {
    return "Preview";
  }

  public static String getWindowMenu() {
    return "Window";
  }

  public static String getRemoteMenu() {
    return "Remote";
  }

  public static String getLocalMenu() {
    return "Local";
  }

  public static String getViewMenu() {
    return "View";
  }

  public static String getEditMenu() {
    return "Edit";
  }

  public static String getQueryMenu() {
    return "Query";
  }

  public static String getGoToMenu() {
    return "Go To";
  }

  public static String getFileMenu() {
    return "File";
  }

  public static String getBranchMenu() {
    return "Branch";
  }

  public static String getChangesMenu() {
    return "Changes";
  }

  public static String getHelpMenu() {
    return "Help";
  }

  public static String getSubmoduleMenu() {
    return "Submodule";
  }

  public static String getOutputMenu() {
    return "Output";
  }
}
