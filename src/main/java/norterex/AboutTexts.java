/*
 * Supplies the fixed title, description and menu label strings used for the About action.
 */
package norterex;

public final class AboutTexts {

  public static String getAboutTitle() {
    return "About NorteRex";
  }

  public static String getAboutDescription() {
    return "Shows information about NorteRex.";
  }

  public static String getAboutMenuLabel() {
    return "About NorteRex";
  }

}
