package norterex;

import java.awt.Color;

import org.jetbrains.annotations.NotNull;

/**
 * The colors of the compare views: the marks of changed, inserted and removed blocks and the
 * backgrounds of the left, middle and right text. An unset color falls back to its default.
 */
public abstract class CompareColorSettings implements Settings3 {

  private Color upperLeftColor;
  private Color upperRightColor;
  private Color lowerLeftColor;
  private Color lowerMiddleColor;
  private Color lowerRightColor;
  private Color leftBackground;
  private Color middleBackground;
  private Color rightBackground;

  /** The mark of a changed block. */
  public Color getUpperLeftColor() {
    return upperLeftColor != null ? upperLeftColor : new Color(0xc0, 0xd0, 0xff);
  }

  public void setUpperLeftColor(Color color) {
    upperLeftColor = color;
  }

  /** The mark of an inserted block. */
  public Color getUpperRightColor() {
    return upperRightColor != null ? upperRightColor : new Color(0xb0, 0xf0, 0xb0);
  }

  public void setUpperRightColor(Color color) {
    upperRightColor = color;
  }

  /** The mark of a removed block. */
  public Color getLowerLeftColor() {
    return lowerLeftColor != null ? lowerLeftColor : new Color(0xf0, 0xc0, 0xc0);
  }

  public void setLowerLeftColor(Color color) {
    lowerLeftColor = color;
  }

  /** The mark of a block changed on both sides. */
  public Color getLowerMiddleColor() {
    return lowerMiddleColor != null ? lowerMiddleColor : new Color(0xf0, 0xe0, 0xa0);
  }

  public void setLowerMiddleColor(Color color) {
    lowerMiddleColor = color;
  }

  /** The mark of the changes within a line. */
  public Color getLowerRightColor() {
    return lowerRightColor != null ? lowerRightColor : new Color(0x90, 0xb0, 0xff);
  }

  public void setLowerRightColor(Color color) {
    lowerRightColor = color;
  }

  public Color getLeftBackground() {
    return leftBackground != null ? leftBackground : Color.white;
  }

  public void setLeftBackground(Color color) {
    leftBackground = color;
  }

  public Color getMiddleBackground() {
    return middleBackground != null ? middleBackground : Color.white;
  }

  public void setMiddleBackground(Color color) {
    middleBackground = color;
  }

  public Color getRightBackground() {
    return rightBackground != null ? rightBackground : Color.white;
  }

  public void setRightBackground(Color color) {
    rightBackground = color;
  }

  /**
   * Writes the fields, not the getters, so untouched defaults are not stored.
   */
  public void writeSettings(@NotNull SettingsWriter writer) {
    ColorSettingsIO.writeColor(writer, "upperLeft", upperLeftColor);
    ColorSettingsIO.writeColor(writer, "upperRight", upperRightColor);
    ColorSettingsIO.writeColor(writer, "lowerLeft", lowerLeftColor);
    ColorSettingsIO.writeColor(writer, "lowerMiddle", lowerMiddleColor);
    ColorSettingsIO.writeColor(writer, "lowerRight", lowerRightColor);
    ColorSettingsIO.writeColor(writer, "backgroundLeft", leftBackground);
    ColorSettingsIO.writeColor(writer, "backgroundMiddle", middleBackground);
    ColorSettingsIO.writeColor(writer, "backgroundRight", rightBackground);
  }

  public void readSettings(@NotNull SettingsReader reader) throws SettingsException {
    upperLeftColor = ColorSettingsIO.readColor(reader, "upperLeft", null);
    upperRightColor = ColorSettingsIO.readColor(reader, "upperRight", null);
    lowerLeftColor = ColorSettingsIO.readColor(reader, "lowerLeft", null);
    lowerMiddleColor = ColorSettingsIO.readColor(reader, "lowerMiddle", null);
    lowerRightColor = ColorSettingsIO.readColor(reader, "lowerRight", null);
    leftBackground = ColorSettingsIO.readColor(reader, "backgroundLeft", null);
    middleBackground = ColorSettingsIO.readColor(reader, "backgroundMiddle", null);
    rightBackground = ColorSettingsIO.readColor(reader, "backgroundRight", null);
  }
}
