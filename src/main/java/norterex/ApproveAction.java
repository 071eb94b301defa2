/*
 * Drives the chooser's Select command. The command is enabled only while the file tree has a
 * selected directory. When run, it checks the optional validator and then closes the dialog with
 * result 2. The constructor registers the command as a listener on the tree selection.
 */
package norterex;

import java.io.File;

final class ApproveAction extends Command {

    private final FileValidator filter;
    private final DialogOwner context;
    final FileChooserDialog dialog;

    ApproveAction(FileChooserDialog dialog, FileValidator filter, TreeSelection selection,
            DialogOwner context) {
        super(selection);
        if (selection == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        if (context == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        this.dialog = dialog;
        this.filter = filter;
        this.context = context;
        setLabel(DialogStrings.getSelect());
        selection.addSelectionListener(this);
    }

    protected boolean hasSelection(TreeSelection selection) {
        if (selection == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        // The enabled state comes from the dialog's selected file, not from the passed selection,
        // so no selection gives a null file and a disabled command.
        return this.dialog.getFocusReturnComponent() != null;
    }

    protected void approveSelection(TreeSelection selection) {
        if (selection == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        File file = (File) Assertions.assertNotNull(this.dialog.getFocusReturnComponent());
        // A null filter accepts every file. A rejected file returns early and leaves the dialog
        // open, and the validator is handed the owner context.
        if (this.filter != null && !this.filter.isValid(file, this.context)) {
            return;
        }
        // Result 2 is the same code that ChooserActionListener sends for an approved selection, so
        // both chooser variants report confirmation the same way.
        this.dialog.close(2);
    }

    @Override
    protected void processEvent(Object eventData) {
        approveSelection((TreeSelection) eventData);
    }

    @Override
    protected boolean accepts(Object eventData) {
        return hasSelection((TreeSelection) eventData);
    }
}
