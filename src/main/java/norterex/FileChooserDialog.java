/*
 * Lets the user pick a directory and returns it, or null when the dialog is not confirmed, and
 * remembers the last choice in a static field for later calls. showFileChooser uses
 * FileChooserFactory to pick between a panel built on JFileChooser and a custom tree dialog. The
 * tree dialog builds a FileTreeView with three action buttons and ties an ApproveAction to the
 * tree's selection. Once its content is built, it selects the nearest existing directory of the
 * initial file. buildContent2 must run before addButtons, because the OK button uses the action
 * that buildContent2 creates.
 */
package norterex;

import java.awt.Container;
import java.awt.Dimension;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JComponent;

public final class FileChooserDialog extends ButtonedDialogPanel {

    /**
     * Shared by all calls and both chooser variants: it replaces a null initial file and is
     * overwritten on each confirmed choice.
     */
    private static File lastFile;
    private final File initialFile;
    private final FileValidator filter;
    private final FileTreeView fileTree;
    private ApproveAction okAction;

    /**
     * Convenience form that uses the default directory-chooser title and no validator.
     */
    public static File chooseFile(File initialFile,DialogOwner owner){
        return showFileChooser(initialFile,null,null,owner);
    }

    public static File showFileChooser(File initialFile, String title,
            FileValidator filter, DialogOwner owner) {
        if (owner == null) {
            throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
        }
        EdtRunner.assertEdt();
        if (initialFile == null) {
            initialFile = lastFile;
        }
        if (title == null) {
            title = DialogStrings.getDirectoryChooserTitle();
        }
        // The JFileChooser branch reads the result from the embedded chooser; the tree branch
        // reads the tree's selection through getFocusReturnComponent.
        if (FileChooserFactory.useJFileChooser()) {
            FileChooserPanel picker = new FileChooserPanel(filter, title, initialFile,
                    owner);
            if (!picker.isConfirmed()) {
                return null;
            }
            lastFile = picker.chooser.getSelectedFile();
        } else {
            FileChooserDialog picker = new FileChooserDialog(initialFile, filter, title,
                    owner);
            if (!picker.isConfirmed()) {
                return null;
            }
            lastFile = picker.getFocusReturnComponent();
        }
        return lastFile;
    }

    private FileChooserDialog(File initialFile, FileValidator filter, String title,
            DialogOwner owner) {
        super(owner);
        if (owner == null) {
            throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
        }
        this.initialFile = initialFile;
        this.filter = filter;
        this.fileTree = new FileTreeView(owner);

        setTitle(title);
    }

    @Override
    public void buildContent(Container parent) {
        if (parent == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        super.buildContent(parent);
        // Runs after super.buildContent because selectDirectory uses the tree model that
        // createView makes in buildContent2, which must already have run.
        if (this.initialFile != null) {
            selectDirectory(this.initialFile);
        }
    }

    @Override
    protected JComponent buildContent2(Container parent) {
        if (parent == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        JComponent panel = ComponentFactory3.addPanel(parent);
        JComponent tree = this.fileTree.createView(panel);
        // The tree's scroll area gets a minimum of 200x280 and a preferred size of 300x400 pixels.
        tree.setMinimumSize(new Dimension(200, 280));
        tree.setPreferredSize(new Dimension(300, 400));
        JButton copy = ButtonFactory.newButton(this.fileTree.getCopyAction(), panel);
        JButton home = ButtonFactory.newButton(this.fileTree.getOpenAction(), panel);
        JButton newDir = ButtonFactory.newButton(this.fileTree.getNewFolderAction(), panel);
        // The OK action is created here and not in the constructor, because the tree selection
        // returned by getRootNode only exists after createView; before that, getRootNode throws.
        this.okAction = new ApproveAction(this, this.filter, this.fileTree.getRootNode(),
                getDisplayer());
        MnemonicAssigner mnemonics = MnemonicAssigner.create();
        mnemonics.addButton(copy);
        mnemonics.addButton(home);
        mnemonics.addButton(newDir);
        mnemonics.assignMnemonics();

        GridBuilder grid = new GridBuilder(panel);
        grid.addStretchColumn();
        grid.addDefaultColumnPadding();
        grid.addFixedColumn();
        grid.addRow();
        grid.addDefaultRowPadding();
        grid.addRow();
        grid.addDefaultRowPadding();
        grid.addRow();
        grid.addStretchRow();
        grid.placeComponentSpan(tree, 0, 0, 6, 1);
        grid.placeComponent(copy, 0, 2);
        grid.placeComponent(home, 2, 2);
        grid.placeComponent(newDir, 4, 2);
        if (panel == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return panel;
    }

    @Override
    protected void addButtons(ButtonPane buttons) {
        if (buttons == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        JButton ok = buttons.addButton(this.okAction, ButtonType.AFFIRMATION);
        // The Close button carries result 0, which differs from the 2 that ApproveAction closes
        // with.
        buttons.addButton(new DialogResultCommand(this, DialogStrings.getClose(), 0), ButtonType.CANCEL);
        setDefaultButton2(ok);
    }

    /**
     * Returns the directory selected in the tree, or null when nothing is selected; both
     * ApproveAction and showFileChooser read the choice through this method.
     */
    public File getFocusReturnComponent() {
        return this.fileTree.getSelectedFile();
    }

    /**
     * Walks up from the file to its nearest existing directory. For example, for /a/b/c.txt with
     * /a/b present, c.txt is not a directory, so /a/b is selected. If no ancestor is a directory,
     * it falls back to selectHomeIfEmpty.
     */
    private void selectDirectory(File file) {
        while (file != null) {
            if (file.isDirectory()) {
                this.fileTree.navigateTo(file);
                return;
            }
            file = file.getParentFile();
        }
        this.fileTree.selectHomeIfEmpty();
    }
}
