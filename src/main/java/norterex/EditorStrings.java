package norterex;

/**
 * Labels of the text editor options.
 */
public final class EditorStrings {

  private EditorStrings() {
  }

  public static String getFocusNextChangeLabel() {
    return "Go to the next change after taking a change";
  }
}
