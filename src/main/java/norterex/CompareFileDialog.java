/*
 * Dialog that lets the user choose between previous and new file content and pick an existing
 * local file to compare against. The constructor stores which choices are possible and the
 * starting file. buildContent2 creates the radio buttons and file field, preselects a side and
 * lays them out. execute blocks confirmation unless the chosen path is an existing regular file,
 * which getLocalFile then relies on.
 */
package norterex;

import java.awt.Container;
import java.io.File;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;

final class CompareFileDialog extends ExecutingDialog {
    /**
     * Created in buildContent2, so isPreviousSelected and getLocalFile only work after the content
     * has been built.
     */
    private RadioEditor previousContent;
    private FileSaveField localFileChooser;

    /**
     * These flags enable the radio buttons; they are not selection state.
     */
    private final boolean previousSelected;
    private final boolean newSelected;
    private final File localFile;

    public CompareFileDialog(boolean previousSelected, boolean newSelected, File file, DialogOwner owner) {
        super(new ErrorHandler(owner), owner);
        if (owner == null) throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");

        this.previousSelected = previousSelected;
        this.newSelected = newSelected;
        localFile = file;

        setTitle(LogStrings.getCompareFileTitle());
        getOkAction().setText(LogStrings.getCompareFileButtonText());
    }

    protected void execute() throws ActionException {
        File file = localFileChooser.getFile();
        // Fails when nothing is chosen or the path is not an existing regular file, such as a
        // directory; the exception is tied to the file field.
        if (file == null || !file.isFile()) {
            String message = "Please select the local file that you want to compare with the repository file content.";
            throw new ActionException(localFileChooser, "No (valid) local file selected.", message);
        }
    }

    protected JComponent buildContent2(Container container) {
        if (container == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        JComponent panel = ComponentFactory3.addPanel(container);

        ButtonGroup group = new ButtonGroup();

        // Both radio buttons share one group, so selecting one deselects the other.
        previousContent = new RadioEditor("Previous file content", group, panel);
        previousContent.setEnabled(previousSelected);

        RadioEditor newContent = new RadioEditor("New file content", group, panel);
        newContent.setEnabled(newSelected);

        ReadableFileValidator filev = new ReadableFileValidator("Select Local File");
        FileResolver fileChooser = FileChooserFactory.create(null, filev, "Select Local File");
        localFileChooser = new FileSaveField("With Local File", fileChooser, getDisplayer(), panel);
        localFileChooser.setFile(localFile);

        // New content is the default when it is enabled; otherwise previous is selected, even if
        // it is disabled as well.
        if (newContent.isEnabled()) {
            newContent.select();
        } else {
            previousContent.select();
        }

        // assign mnemonics
        MnemonicAssigner assigner = MnemonicAssigner.create();
        // All three components are visited before assignMnemonics, so the letters are chosen
        // across the whole form at once.
        previousContent.acceptVisitor(assigner);
        newContent.acceptVisitor(assigner);
        localFileChooser.acceptVisitor(assigner);
        assigner.assignMnemonics();

        // Columns are fixed (0), spacing (1) and stretch (2); rows are 0, padding, 2, spacing and
        // 4. The label goes at row 0 column 0, the radio buttons at rows 0 and 2 of column 2, and
        // the file field at row 4.
        GridBuilder grid = new GridBuilder(panel);
        grid.addFixedColumn();
        grid.addDefaultColumnSpacing();
        grid.addStretchColumn();
        grid.addRow();
        grid.addDefaultRowPadding();
        grid.addRow();
        grid.addDefaultRowSpacing();
        grid.addRow();

        grid.placeComponent(LabelField.create("Compare", previousContent, panel), 0, 0);
        grid.placeComponentSpanFlags(previousContent.getFieldComponent(), 0, 2, 1, 1, true, true, true, false);
        grid.placeComponentSpanFlags(newContent.getFieldComponent(), 2, 2, 1, 1, true, true, true, false);
        grid.placeNode(localFileChooser, 4, 0);

        if (panel == null) throw new IllegalStateException("@NotNull method must not return null");
        return panel;
    }


    protected void onOpened() {
        super.onOpened();
        localFileChooser.requestFocus();
    }

    public boolean isPreviousSelected() {
        return previousContent.isSelected();
    }

    public File getLocalFile() {
        // require relies on execute having rejected a missing file before the dialog was
        // confirmed.
        File file = (File) Assertions.require(localFileChooser.getFile());

        if (file == null) throw new IllegalStateException("@NotNull method must not return null");
        return file;
    }
}
