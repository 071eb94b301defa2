/*
 * Hosts a Swing JFileChooser inside a dialog, set up to pick a single directory.
 * ChooserActionListener turns the chooser's approve and cancel actions into dialog results, and
 * ApproveChooser reads the filter field to veto approval.
 */
package norterex;

import java.awt.Container;
import java.io.File;

import javax.swing.JFileChooser;

class FileChooserPanel extends BaseDialog {

    final FileValidator filter;
    private final File initialFile;
    JFileChooser chooser;

    public FileChooserPanel(FileValidator filter, String title, File initialFile,
            DialogOwner owner) {
        super(owner);
        this.filter = filter;
        this.initialFile = initialFile;
        setTitle(title);
    }

    @Override
    public void buildContent(Container parent) {
        if (parent == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        this.chooser = new ApproveChooser(this);
        this.chooser.addActionListener(new ChooserActionListener(this));
        // Mode 1 is JFileChooser.DIRECTORIES_ONLY, and dialog type 0 is OPEN_DIALOG.
        this.chooser.setFileSelectionMode(1);
        this.chooser.setMultiSelectionEnabled(false);
        this.chooser.setDialogType(0);
        ComponentFactory3.attachComponent(this.chooser, parent);
    }

    @Override
    protected void resetResult() {
        super.resetResult();
        // Runs on each result reset, so the chooser starts at the initial file with a fresh
        // directory listing. It needs the chooser that buildContent creates.
        if (this.initialFile != null) {
            this.chooser.setSelectedFile(this.initialFile);
        }
        this.chooser.rescanCurrentDirectory();
    }
}
