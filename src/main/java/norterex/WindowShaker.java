package norterex;

import java.awt.Component;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.jetbrains.annotations.NotNull;

/**
 * Shakes the window of a dialog sideways, as a sign that the input was refused.
 */
public final class WindowShaker implements ActionListener {

  private static final int STEPS = 12;
  private static final int DISTANCE = 8;
  private static final int DELAY_MILLIS = 25;

  private final Object dialog;
  private Timer timer;
  private Window window;
  private Point origin;
  private int step;

  /**
   * @param dialog the dialog, or a component inside its window
   */
  public WindowShaker(@NotNull Object dialog) {
    this.dialog = dialog;
  }

  public void start() {
    if (timer != null) {
      return;
    }
    window = findWindow();
    if (window == null) {
      return;
    }
    origin = window.getLocation();
    step = 0;
    timer = new Timer(DELAY_MILLIS, this);
    timer.start();
  }

  public void actionPerformed(ActionEvent e) {
    step++;
    if (step >= STEPS) {
      timer.stop();
      timer = null;
      window.setLocation(origin);
      return;
    }
    final int offset = (step % 2 == 0 ? 1 : -1) * DISTANCE * (STEPS - step) / STEPS;
    window.setLocation(origin.x + offset, origin.y);
  }

  private Window findWindow() {
    if (dialog instanceof Window) {
      return (Window) dialog;
    }
    if (dialog instanceof Component) {
      return SwingUtilities.getWindowAncestor((Component) dialog);
    }
    // the dialog's window is the active one while it asks
    return javax.swing.FocusManager.getCurrentManager().getActiveWindow();
  }
}
