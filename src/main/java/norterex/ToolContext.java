package norterex;

import java.awt.Color;

/**
 * The look of a text view: its font and colors.
 */
public interface ToolContext {

  FontSettingsSource getSettings();

  Color getTextColor();

  /**
   * The background of the current line, or null for none.
   */
  Color getHighlightColor();

  Color getBackground();

  Color getCaretColor();

  Color getGridColor();

  int getTabSize();

  TextFont getFont();
}
