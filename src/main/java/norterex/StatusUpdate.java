/*
 * Runnable run on the event thread that draws one snapshot of the status panel onto its path
 * label. A busy snapshot defaults the headline to "Refreshing...", starts the spinner timer, and
 * shows the headline and tooltip. Otherwise it stops the timer and shows the source's name and
 * icon, with a time-stamped tooltip.
 */
package norterex;

import java.util.Date;

import javax.swing.Icon;

class StatusUpdate implements Runnable {
    final StatusPanel owner;
    final int busyCount;
    final NamedItem textSource;
    final IconProvider iconSource;
    final String label;

    StatusUpdate(StatusPanel owner, int busyCount, NamedItem textSource, IconProvider iconSource, String sourceName) {
        this.owner = owner;
        this.busyCount = busyCount;
        this.textSource = textSource;
        this.iconSource = iconSource;
        this.label = sourceName;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (this.busyCount > 0) {
            synchronized (this) {
                if (this.owner.headline == null) {
                    this.owner.headline = "Refreshing...";
                }
                if (this.owner.refreshTimer == null) {
                    // Once the panel's timer has been stopped and cleared, a busy snapshot draws
                    // nothing.
                    return;
                }
                this.owner.refreshTimer.start();
            }
            this.owner.pathLabel.setText(this.owner.headline);
            this.owner.pathLabel.setTooltip(this.owner.tooltip);
            return;
        }
        synchronized (this) {
            if (this.owner.refreshTimer != null) {
                this.owner.refreshTimer.stop();
            }
        }
        this.owner.pathLabel.setText(this.textSource != null ? this.textSource.getName() : null);
        Icon icon = null;
        IconProvider iconProvider = this.iconSource;
        Icon sourceIcon = iconProvider != null ? iconProvider.getIcon() : null;
        // Narrower icons are paired with the blank spinner icon, at the negative of their own
        // width. Example: a 16-pixel blank icon and a 12-pixel source give PairIcon(blank, source,
        // -12). Icons at least as wide are used as they are.
        if (sourceIcon != null && sourceIcon.getIconWidth() < SpinnerIcons.getBlankIcon().getIconWidth()) {
            sourceIcon = new PairIcon(SpinnerIcons.getBlankIcon(), sourceIcon, -sourceIcon.getIconWidth());
        }
        LabelView labelView = this.owner.pathLabel;
        if (sourceIcon != null) {
            icon = sourceIcon;
        }
        // Without a source icon the blank spinner icon is set rather than null.
        labelView.setIcon(icon != null ? icon : SpinnerIcons.getBlankIcon());
        // The tooltip is the source name followed by the current time, formatted with the panel's
        // date format, in parentheses; with no name there is no tooltip.
        this.owner.pathLabel.setTooltip(this.label != null ? this.label + " (" + this.owner.dateFormat.format(new Date()) + ")" : null);
    }
}
