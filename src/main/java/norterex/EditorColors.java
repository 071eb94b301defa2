package norterex;

import java.awt.Color;

/**
 * Fixed colors of the text views.
 */
public final class EditorColors {

  /** The color of the column and line guides. */
  public static final Color GRID = new Color(0xe0, 0xe0, 0xe0);

  private EditorColors() {
  }
}
