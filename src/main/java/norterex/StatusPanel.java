/*
 * Status bar model that shows a status text, a selection count, a path label with spinner and
 * tooltip, and a progress bar, and it may be driven from any thread. Setters that affect the path
 * label record their state under the panel's lock, copy a snapshot, and post a StatusUpdate to the
 * Swing event thread. That update renders either a busy headline with an animated spinner or the
 * current source's name and icon. Tooltips instead go through a coalescing 50 ms task.
 */
package norterex;

import java.awt.Container;
import java.text.DateFormat;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

final class StatusPanel implements ProgressReporter, Busyable {
    /**
     * Priorities for the status indicator: highPriority for status texts set here, lowPriority for
     * the menu listener installed in createComponent.
     */
    private static final Comparable highPriority = new SpacingConfig(1);
    private static final Comparable lowPriority = new SpacingConfig(2);
    /**
     * Number of setBusy(true) calls minus setBusy(false) calls, guarded by this; the panel renders
     * as busy while the count is above zero. Example: true, true, false leaves 1, so the spinner
     * keeps running.
     */
    private int busyCount;
    final DateFormat dateFormat;
    private KeyedValueView statusIndicator;
    private LabelView countLabel;
    LabelView pathLabel;
    private ProgressBar progressBar;
    Timer refreshTimer;
    private String sourceName;
    private NamedItem textSource;
    private IconProvider iconSource;
    private final CoalescingTimer refreshTask;
    /**
     * headline and tooltip are written here under this panel's lock and read by StatusUpdate and
     * RefreshTask4 when they run on the event thread.
     */
    String headline;
    String tooltip;

    public StatusPanel(DateFormat dateFormat) {
        this.dateFormat = dateFormat;
        // The tooltip task and the spinner timer both use 50 ms; coalescing lets pending timer
        // events merge when the event thread falls behind.
        this.refreshTask = new RefreshTask4(this, 50, false);
        this.refreshTimer = new Timer(50, new RefreshTimerListener2(this));
        this.refreshTimer.setCoalesce(true);
    }

    @Override // norterex.ProgressReporter
    public void setStatusText(String statusText) {
        this.statusIndicator.setValue(highPriority, statusText);
    }

    @Override // norterex.ProgressReporter
    public void setProgress(double fraction) {
        this.progressBar.setValue(fraction);
    }

    @Override // norterex.Busyable
    public void setBusy(boolean busy) {
        int busyCount;
        NamedItem textSource;
        IconProvider iconSource;
        String sourceName;
        synchronized (this) {
            // The assertion below allows the count to drop one step past zero, to -1.
            this.busyCount += busy ? 1 : -1;
            busyCount = this.busyCount;
            // Clearing the headline on a busy call makes the next busy render fall back to
            // "Refreshing..." until setHeadline provides one.
            if (busy && this.busyCount > 0) {
                this.headline = null;
            }
            Assertions.check(this.busyCount >= -1);
            textSource = this.textSource;
            iconSource = this.iconSource;
            sourceName = this.sourceName;
            // Ending a busy period drops the tooltip, so an old progress tooltip is not shown
            // afterward.
            if (!busy) {
                this.tooltip = null;
            }
        }
        // The update is posted outside the lock with the copied values, so it renders the state as
        // of this call even if the fields change before it runs.
        updateUi(busyCount, textSource, iconSource, sourceName);
    }

    @Override // norterex.ProgressReporter
    public void setHeadline(String headline) {
        int busyCount;
        NamedItem textSource;
        IconProvider iconSource;
        String sourceName;
        synchronized (this) {
            this.headline = headline;
            busyCount = this.busyCount;
            textSource = this.textSource;
            iconSource = this.iconSource;
            sourceName = this.sourceName;
        }
        updateUi(busyCount, textSource, iconSource, sourceName);
    }

    @Override // norterex.ProgressReporter
    public void setTooltip(String tooltip) {
        synchronized (this) {
            this.tooltip = tooltip;
            // This only requests the task. RefreshTask4 reads whatever tooltip is current when it
            // runs, so the last value set wins.
            this.refreshTask.request();
        }
    }

    public void showCounts(int folderCount, int fileCount) {
        // Callers pass at most one non-zero count. Example: (0, 3) shows "3 Files", (1, 0) shows
        // "1 Directory", and (0, 0) clears the label.
        Assertions.check(folderCount == 0 || fileCount == 0);
        if (fileCount > 0) {
            if (fileCount == 1) {
                this.countLabel.setCountText("1 File");
            } else {
                this.countLabel.setCountText(fileCount + " Files");
            }
        } else if (folderCount > 0) {
            if (folderCount == 1) {
                this.countLabel.setCountText("1 Directory");
            } else {
                this.countLabel.setCountText(folderCount + " Directories");
            }
        } else {
            this.countLabel.setCountText("");
        }
    }

    /**
     * Creates the indicator, count label, path label and progress bar that the setters write to;
     * those fields stay null until this runs.
     */
    public JComponent createComponent(ManagedFrame owner, Container textContainer) {
        ToolBarBuilder builder = new ToolBarBuilder(textContainer);
        this.statusIndicator = builder.createIndicator(StatusText.getReadyText());
        // The sample texts size the labels, which start empty; showCounts and StatusUpdate set the text.
        this.countLabel = builder.createLabel("888 Directories", "Indicates how many files or directories are selected.");
        this.pathLabel = builder.createLabel("Cloning (66%, 1234.00 MB)...", SpinnerIcons.getBlankIcon());
        this.progressBar = new ProgressBar(builder.createBar());
        builder.applyDefaultFont(this.progressBar);
        JComponent component = builder.build();
        MenuListenerInstaller.install(owner, this.statusIndicator, lowPriority);
        return component;
    }

    public void setContent(NamedItem textSource, IconProvider iconSource, String sourceName) {
        int busyCount;
        synchronized (this) {
            // Returns early when the same text source object comes back with an equal name, so a
            // change of icon source alone is not shown.
            if (this.textSource == textSource && CompareUtils2.equalsNullSafe((Object) this.sourceName, (Object) sourceName)) {
                return;
            }
            this.textSource = textSource;
            this.iconSource = iconSource;
            this.sourceName = sourceName;
            busyCount = this.busyCount;
        }
        updateUi(busyCount, textSource, iconSource, sourceName);
    }

    /**
     * After this call the timer is null, so a later busy StatusUpdate returns before drawing, and
     * repeated calls do nothing.
     */
    public void stopTimer() {
        synchronized (this) {
            if (this.refreshTimer != null) {
                this.refreshTimer.stop();
                this.refreshTimer = null;
            }
        }
    }

    public void resetProgress() {
        this.progressBar.reset();
    }

    /**
     * Renders the snapshot on the Swing event thread, because the label views are Swing
     * components.
     */
    private void updateUi(int busyCount, NamedItem textSource, IconProvider iconSource, String sourceName) {
        SwingUtilities.invokeLater(new StatusUpdate(this, busyCount, textSource, iconSource, sourceName));
    }
}
