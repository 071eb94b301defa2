/*
 * Coalescing timer task that copies the status panel's current tooltip onto the path label's
 * component when it runs.
 */
package norterex;

class RefreshTask4 extends CoalescingTimer {
    final StatusPanel owner;

    RefreshTask4(StatusPanel owner, int delay, boolean flag) {
        super(delay, flag);
        this.owner = owner;
    }

    @Override // norterex.CoalescingTimer
    protected void execute() {
        this.owner.pathLabel.getComponent().setToolTipText(this.owner.tooltip);
    }
}
