/*
 * Builds the scrollable directory tree for the chooser dialog and owns its model, its selection
 * wrapper and its popup actions. createView must be called before the other methods, because it
 * creates the model, the selection and the actions that the getters return. Navigation requests,
 * including a pasted absolute path, go to the model's setDirectory.
 */
package norterex;

import java.awt.Container;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.File;
import java.io.IOException;

import javax.swing.JComponent;

public final class FileTreeView {

    private final DialogOwner context;
    private FileTreeModel treeModel;
    private TreeSelection rootNode;
    private Action3 copyAction;
    private Action3 openAction;
    private Action3 newFolderAction;

    public FileTreeView(DialogOwner context) {
        if (context == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        this.context = context;
    }

    public boolean isShowHidden() {
        return this.treeModel.isShowHidden();
    }

    public void setShowHidden(boolean showHidden) {
        this.treeModel.setShowHidden(showHidden);
    }

    public File getSelectedFile() {
        FileNode fnode = (FileNode) this.rootNode.getSelectedNode();
        return fnode == null ? null : fnode.getDirectory();
    }

    public Action3 getCopyAction() {
        return this.copyAction;
    }

    public Action3 getOpenAction() {
        return this.openAction;
    }

    public Action3 getNewFolderAction() {
        return this.newFolderAction;
    }

    public TreeSelection getRootNode() {
        // Throws instead of returning null when called before createView.
        TreeSelection rootNode = this.rootNode;
        if (rootNode == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return rootNode;
    }

    public JComponent createView(Container panel) {
        this.treeModel = FileTreeModel.create();
        TreeView tree = new TreeView(this.treeModel);
        tree.installDefaults();
        tree.setCellRenderer(new FileNodeRenderer());
        tree.setRootVisible(true);
        tree.applyLookAndFeel();
        tree.setScrollsOnExpand(true);
        tree.setAutoScroll(true);
        tree.addTreeWillExpandListener(TreeExpandGuard.INSTANCE);
        // Binds the tree's paste action, so pasted text that holds an absolute path moves the tree
        // there.
        tree.getActionMap().put("paste", new PasteAction2(this).getAction());
        this.copyAction = new ReloadAction2(this.treeModel);
        SelectionAction selection = new SelectionAction(this);
        this.openAction = new GoHomeAction(this);
        // The selection wrapper is built before NewFolderAction, which registers itself as a
        // listener on it.
        this.rootNode = new TreeSelection(tree);
        this.newFolderAction = new NewFolderAction(this, this.context, this.rootNode);
        // The popup shows the three actions returned by the getters, then a separator, then the
        // SelectionAction.
        PopupMenuBuilder group = new PopupMenuBuilder("popup", false);
        group.add(this.copyAction);
        group.add(this.openAction);
        group.add(this.newFolderAction);
        group.addSeparator();
        group.add(selection);
        tree.setPopupHandler(new PopupMenuHandler(group.build().getPopupMenu()));
        return new TreeScrollPane(tree, panel);
    }

    public void navigateTo(File dir) {
        this.treeModel.setDirectory(dir);
    }

    public void selectHomeIfEmpty() {
        // Falls back to the user's home directory only on Unix, and only when nothing is selected.
        if (Platform.isUnix() && getSelectedFile() == null) {
            navigateTo(new File(System.getProperty("user.home")));
        }
    }

    final void pasteFromClipboard() {
        String text;
        // An empty clipboard, non-string content, a read error, null text or a relative path each
        // end the paste without doing anything.
        Transferable contents = DialogLayout.getClipboardContents(null);
        if (contents == null) {
            return;
        }
        try {
            text = (String) contents.getTransferData(DataFlavor.stringFlavor);
        } catch (UnsupportedFlavorException | IOException e) {
            return;
        }
        if (text == null) {
            return;
        }
        File file = new File(text);
        // Relative paths are skipped, because they would resolve against the working directory.
        if (!file.isAbsolute()) {
            return;
        }
        navigateTo(file);
    }
}
