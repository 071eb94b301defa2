package norterex;

/**
 * Labels of the font settings.
 */
public final class FontStrings {

  private FontStrings() {
  }

  public static String getFontLabel() {
    return "Font";
  }

  public static String getSizeLabel() {
    return "Size";
  }

  /** The word for the font size inside messages. */
  public static String getSizeNoun() {
    return "font size";
  }

  public static String getAntialiasingLabel() {
    return "Antialiasing";
  }

  public static String getSampleLabel() {
    return "Sample";
  }
}
