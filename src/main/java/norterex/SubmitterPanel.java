/*
 * Runs a location check in the background and shows its progress under a wizard page. submit
 * starts the task and swaps the panel into its running state, a progress reporter relays status
 * and progress to the event thread, and finished restores the idle state and shows any error. The
 * field running holds the current task's CancelToken. Every callback compares its own token
 * against it, so updates from a stopped or replaced task are dropped. createComponent must run
 * before setRunning has anything to update.
 */
package norterex;

import java.awt.Container;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

import org.jetbrains.annotations.NotNull;

/**
 * Shows the check of an entered location below the page's fields: a status text, a progress bar
 * and a Stop button. The task runs on the background queue; meanwhile the wizard's buttons are
 * disabled, and a failure is shown as the page's error.
 */
final class SubmitterPanel implements Submitter {
  private static final Logger2 LOG = LoggerFactory.getLogger("norterex.submitter");

  private final boolean alwaysVisible;
  private final ValidatedWizardPage page;
  private final WizardPanel wizard;
  private final Attributes services;

  /**
   * These stay null until createComponent builds them, which is why setRunning checks panel first.
   */
  private JComponent panel;
  private JLabel statusLabel;
  private JProgressBar progressBar;
  private JButton stopButton;
  /**
   * Token of the check in progress; null while idle, so it doubles as the "is running" flag.
   */
  private CancelToken running;

  /**
   * @param alwaysVisible whether the panel keeps its place while no check runs
   */
  public SubmitterPanel(boolean alwaysVisible, @NotNull ValidatedWizardPage page, @NotNull WizardPanel wizard,
      @NotNull Attributes services) {
    if (page == null) throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    if (wizard == null) throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
    if (services == null) throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
    this.alwaysVisible = alwaysVisible;
    this.page = page;
    this.wizard = wizard;
    this.services = services;
  }

  @NotNull
  public JComponent createComponent(@NotNull Container parent) {
    if (parent == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");

    panel = ComponentFactory3.addPanel(parent);
    statusLabel = ComponentFactory3.addTextLabel(" ", panel);
    // The range 0..1000 matches setProgress, which maps a fraction such as 0.25 to the value 250.
    progressBar = ComponentFactory3.addProgressBar(0, 1000, panel);
    stopButton = ComponentFactory3.addButton(panel);
    stopButton.setAction(new AbstractAction("Stop") {
      public void actionPerformed(ActionEvent e) {
        stop();
      }
    });

    // Columns 0, 2 and 4 hold the label, the bar and the button, with spacing in columns 1 and 3;
    // only the two text and bar columns stretch.
    GridBuilder grid = new GridBuilder(panel);
    grid.addStretchColumn();
    grid.addDefaultColumnSpacing();
    grid.addStretchColumn();
    grid.addDefaultColumnSpacing();
    grid.addFixedColumn();
    grid.addRow();
    grid.placeComponent(statusLabel, 0, 0);
    grid.placeComponent(progressBar, 0, 2);
    grid.placeComponent(stopButton, 0, 4);

    // Starts in the idle state, which hides the panel unless alwaysVisible.
    setRunning(false);
    return panel;
  }

  public void submit(@NotNull final Event task) {
    if (task == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    UiThread.check();
    // A second submit while a check runs is ignored rather than queued.
    if (running != null) return;

    // Each submit gets a fresh token, so callbacks of an earlier, stopped task no longer match
    // running.
    final CancelToken cancel = new CancelToken();
    running = cancel;
    page.clearError();
    wizard.getFocusReturnComponent().setFocusEnabled(false);
    setRunning(true);

    // The task calls these from the background thread, so each update is posted to the event
    // thread and dropped once this task is no longer current.
    final ProgressReporter progress = new ProgressReporter() {
      public void setStatusText(final String text) {
        SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            if (running == cancel) statusLabel.setText(text);
          }
        });
      }

      public void setProgress(final double fraction) {
        SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            if (running != cancel) return;
            progressBar.setIndeterminate(false);
            progressBar.setValue((int) Math.round(fraction * 1000));
          }
        });
      }
    };

    services.execute(new Runnable() {
      public void run() {
        String error = null;
        try {
          task.execute(progress, cancel);
        } catch (DetailedException e) {
          error = e.getMessage();
        } catch (RuntimeException e) {
          LOG.error("Checking the location failed", e);
          error = e.getMessage() != null ? e.getMessage() : e.toString();
        }
        final String message = error;
        // Runs after whatever the task handed to the event thread, such as the next page.
        SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            finished(cancel, message);
          }
        });
      }
    });
  }

  private void stop() {
    if (running == null) return;
    // Stop returns the panel to idle at once. When the cancelled task later ends, its finished
    // call no longer matches running and does nothing.
    running.setCancelled(true);
    finished(running, null);
  }

  private void finished(CancelToken cancel, String error) {
    if (running != cancel) return;
    running = null;
    wizard.getFocusReturnComponent().setFocusEnabled(true);
    setRunning(false);
    // A cancelled check never sets the page error, even if the task failed while stopping.
    if (error != null && !cancel.isCancelled()) page.setError(error);
  }

  private void setRunning(boolean run) {
    if (panel == null) return;
    panel.setVisible(alwaysVisible || run);
    // A single space keeps the label's height while idle.
    statusLabel.setText(run ? "Checking the repository ..." : " ");
    progressBar.setIndeterminate(run);
    progressBar.setValue(0);
    progressBar.setVisible(run);
    stopButton.setVisible(run);
  }
}
