/*
 * Fixed texts for the action that resets a perspective's layout; the label reuses the title.
 */
package norterex;

public final class ResetPerspectiveText {
  public static String getTitle() {
    return "Reset to Default";
  }

  public static String getLabel() {
    return getTitle();
  }

  public static String getDescription() {
    return "Reset the current perspective the its default layout.";
  }
}
