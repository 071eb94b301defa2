package norterex;

import java.awt.Container;

import javax.swing.JComponent;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 * The progress bar of a status bar: shows a fraction between 0 and 1 and is hidden while
 * nothing is in progress.
 */
public final class ProgressBar {

    private static final int MAXIMUM = 1000;

    private final JProgressBar bar;

    /** Wraps a bar a status bar builder created. */
    public ProgressBar(JProgressBar bar) {
        this.bar = bar;
        bar.setMinimum(0);
        bar.setMaximum(MAXIMUM);
        bar.setVisible(false);
    }

    /** A new bar, to be added to the status bar panel. */
    public ProgressBar(Container parent) {
        this(new JProgressBar(0, MAXIMUM));
    }

    public JComponent getComponent() {
        return bar;
    }

    /** Shows the fraction (0 to 1); a negative one shows an indeterminate bar. */
    public void setValue(final double fraction) {
        runOnEdt(new Runnable() {
            public void run() {
                bar.setVisible(true);
                if (fraction < 0) {
                    bar.setIndeterminate(true);
                } else {
                    bar.setIndeterminate(false);
                    bar.setValue((int) Math.round(Math.min(1.0, fraction) * MAXIMUM));
                }
            }
        });
    }

    /** Hides the bar. */
    public void reset() {
        runOnEdt(new Runnable() {
            public void run() {
                bar.setIndeterminate(false);
                bar.setValue(0);
                bar.setVisible(false);
            }
        });
    }

    private static void runOnEdt(Runnable runnable) {
        if (SwingUtilities.isEventDispatchThread()) {
            runnable.run();
        } else {
            SwingUtilities.invokeLater(runnable);
        }
    }
}
