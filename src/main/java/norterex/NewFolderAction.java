/*
 * Creates a folder under the selected directory. The action is enabled while a node is selected,
 * and on Windows only when that node is not the root. When run, it asks for a name in a
 * TextFieldPanel, creates the directory with any missing parents, and moves the tree to it.
 */
package norterex;

import java.io.File;

final class NewFolderAction extends Command {

    private final FileTreeView view;
    private final DialogOwner context;

    public NewFolderAction(FileTreeView view, DialogOwner context, TreeSelection selection) {
        super(selection);
        if (view == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (context == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        if (selection == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        this.view = view;
        this.context = context;
        setLabel(DialogStrings.getCreateDirectoryLabel());
        selection.addSelectionListener(this);
    }

    protected boolean isValidNode(TreeSelection selection) {
        if (selection == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        FileNode node = (FileNode) selection.getSelectedNode();
        if (node == null) {
            return false;
        }
        if (Platform.isWindows()) {
            // On Windows, the node with no parent, which is the tree's top node, is refused.
            return node.getParent() != null;
        } else {
            return true;
        }
    }

    protected void ensureDirectory(TreeSelection selection) {
        if (selection == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        // The parent is read before the prompt opens; with a null parent, new File(null, name)
        // resolves like a relative path.
        File parent = this.view.getSelectedFile();
        TextFieldPanel 이름=new TextFieldPanel(this.context);
        // Cancelling the prompt leaves both the file system and the tree unchanged.
        if(!이름.isConfirmed()){
            return;
        }

        String folderName=이름.getText();
        File newFolder=new File(parent,folderName);
        // If the folder does not exist afterwards, the model's showDirectory falls back to the
        // working directory.
        newFolder.mkdirs();
        view.navigateTo(newFolder);
    }

    @Override
    protected void processEvent(Object eventData) {
        ensureDirectory((TreeSelection) eventData);
    }

    @Override
    protected boolean accepts(Object eventData) {
        return isValidNode((TreeSelection) eventData);
    }
}
