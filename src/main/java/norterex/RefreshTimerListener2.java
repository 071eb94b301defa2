/*
 * Swing timer listener that sets the path label's spinner to the current frame on each tick,
 * animating it while the panel is busy.
 */
package norterex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshTimerListener2 implements ActionListener {
    final StatusPanel owner;

    RefreshTimerListener2(StatusPanel owner) {
        this.owner = owner;
    }

    @Override // java.awt.event.ActionListener
    public void actionPerformed(ActionEvent actionEvent) {
        this.owner.pathLabel.setSpinnerIcon(SpinnerIcons.currentFrame());
    }
}
