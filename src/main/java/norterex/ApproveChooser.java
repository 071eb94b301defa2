/*
 * Overrides the Swing chooser's approve step so that an empty selection, or one the owning panel's
 * validator rejects, keeps the chooser open and fires no approval.
 */
package norterex;

import java.io.File;

import javax.swing.JFileChooser;

class ApproveChooser extends JFileChooser {

    final FileChooserPanel owner;

    ApproveChooser(FileChooserPanel owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void approveSelection() {
        File dir = getSelectedFile();
        if (dir == null) {
            return;
        }
        if (this.owner.filter != null && !this.owner.filter.isValid(dir, this.owner.getDisplayer())) {
            return;
        }
        super.approveSelection();
    }
}
