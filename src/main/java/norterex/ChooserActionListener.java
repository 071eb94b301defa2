/*
 * Maps the embedded JFileChooser's action commands to dialog results: ApproveSelection closes the
 * owner with 2 and CancelSelection closes it with 1. Any other command is ignored.
 */
package norterex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ChooserActionListener implements ActionListener {

    final FileChooserPanel owner;

    ChooserActionListener(FileChooserPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        String command = e.getActionCommand();
        if (CompareUtils2.equalsNullSafe("ApproveSelection", command)) {
            this.owner.close(2);
        } else if (CompareUtils2.equalsNullSafe("CancelSelection", command)) {
            this.owner.close(1);
        }
    }
}
