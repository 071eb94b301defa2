/*
 * Holds the compare view's icons in static fields. Each is loaded once, when the class is
 * initialized, from the /images/compare/ resource folder, and the static getters hand them out.
 */
package norterex;

import java.util.MissingResourceException;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import org.jetbrains.annotations.NotNull;

public final class DiffIcons {
  @NotNull
  private static final Icon discardIcon = loadIcon("block-discard.png");
  @NotNull
  private static final Icon takeLeftBlockIcon = loadIcon("block-take-left.png");
  @NotNull
  private static final Icon takeRightBlockIcon = loadIcon("block-take-right.png");
  @NotNull
  private static final Icon nextDiffIcon = loadIcon("diff-next.png");
  @NotNull
  private static final Icon previousDiffIcon = loadIcon("diff-previous.png");
  @NotNull
  private static final Icon takeLeftIcon = loadIcon("take-left.png");
  @NotNull
  private static final Icon takeRightIcon = loadIcon("take-right.png");

  // calling this forces the icons to be loaded
  public static void initialize() {
  }

  public static Icon getDiscardIcon() {
    return discardIcon;
  }

  public static Icon getTakeLeftBlockIcon() {
    return takeLeftBlockIcon;
  }

  public static Icon getTakeRightBlockIcon() {
    return takeRightBlockIcon;
  }

  public static Icon getNextDiffIcon() {
    return nextDiffIcon;
  }

  public static Icon getPreviousDiffIcon() {
    return previousDiffIcon;
  }

  public static Icon getTakeLeftIcon() {
    return takeLeftIcon;
  }

  public static Icon getTakeRightIcon() {
    return takeRightIcon;
  }

  private DiffIcons() {
  }

  private static ImageIcon loadIcon(String name) {
    try {
      // The name is prefixed with the resource folder, so for example diff-next.png is looked up
      // as /images/compare/diff-next.png.
      return DialogLayout.loadImageIcon("/images/compare/" + name);
    } catch (MissingResourceException e) {
      // A missing icon is reported and then ends the process, so no field is left without its
      // image; the return after System.exit exists only because the method must return a value.
      Assertions.report(e);
      System.exit(1);
      return null;
    }
  }
}
