/*
 * Shows and hides a single splash window kept in a static field shared with the show and hide
 * tasks. Both operations queue their work through EdtRunner.runLater; show queues nothing when a
 * window already exists or the norterex.splashScreen.show property is "false".
 */
package norterex;

import java.awt.Container;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JWindow;
import javax.swing.SwingConstants;

public final class SplashScreen {

  /**
   * In the code shown, set by ShowSplashTask and cleared by HideSplashTask; null means no splash
   * is shown.
   */
  static JWindow splashWindow;

  public static void show() {

    if (splashWindow != null) {
      // splash is already shown - just bring it to the front
      splashWindow.toFront();
      return;
    }

    // optional way to disable splash
    if ("false".equals(System.getProperty("norterex.splashScreen.show"))) {
      return;
    }

    EdtRunner.runLater(new ShowSplashTask());
  }

  /**
   * Calling hide when nothing is shown does nothing, because the queued task returns early when
   * the field is null.
   */
  public static void hide() {
    EdtRunner.runLater(new HideSplashTask());
  }

  /**
   * The icon label is added to the container and returned, so the caller can attach listeners to
   * it.
   */
  public static JComponent createSplashLabel(Icon splashIcon, Container container) {
    if (splashIcon == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    if (container == null) throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    JLabel icon = ComponentFactory3.addIconLabel(splashIcon, container);
    icon.setHorizontalAlignment(SwingConstants.CENTER);
    icon.setVerticalAlignment(SwingConstants.CENTER);
    icon.setOpaque(true);
    if (icon == null) throw new IllegalStateException("@NotNull method must not return null");
    return icon;
  }

  private SplashScreen() {
  }

}
