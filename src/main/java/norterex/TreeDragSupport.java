package norterex;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.TransferHandler;
import javax.swing.tree.TreePath;

/**
 * Lets the user move one node of a tree to another place of the same tree by drag and drop.
 */
public final class TreeDragSupport {

    private static final DataFlavor PATH_FLAVOR = new DataFlavor(TreePath.class, "Tree path");

    private TreeDragSupport() {
    }

    public static void install(final TreeView tree, final TreeDropHandler handler) {
        tree.setDragEnabled(true);
        tree.setDropMode(javax.swing.DropMode.ON_OR_INSERT);
        tree.setTransferHandler(new TransferHandler() {
            @Override
            public int getSourceActions(JComponent c) {
                return MOVE;
            }

            @Override
            protected Transferable createTransferable(JComponent c) {
                final TreePath path = tree.getSelectionPath();
                if (path == null || handler.isRootNode(path)) {
                    return null;
                }
                handler.enableMoves();
                return new PathTransferable(path);
            }

            @Override
            protected void exportDone(JComponent source, Transferable data, int action) {
                handler.disableMoves();
            }

            @Override
            public boolean canImport(TransferSupport support) {
                if (!support.isDrop() || !support.isDataFlavorSupported(PATH_FLAVOR)) {
                    return false;
                }
                TreePath dropped = pathOf(support);
                JTree.DropLocation location = (JTree.DropLocation) support.getDropLocation();
                return dropped != null && location.getPath() != null
                        && handler.canDrop(dropped, location.getPath(), location.getChildIndex());
            }

            @Override
            public boolean importData(TransferSupport support) {
                if (!canImport(support)) {
                    return false;
                }
                JTree.DropLocation location = (JTree.DropLocation) support.getDropLocation();
                handler.move(pathOf(support), location.getPath(), location.getChildIndex());
                return true;
            }
        });
    }

    private static TreePath pathOf(TransferHandler.TransferSupport support) {
        try {
            return (TreePath) support.getTransferable().getTransferData(PATH_FLAVOR);
        } catch (UnsupportedFlavorException e) {
            return null;
        } catch (java.io.IOException e) {
            return null;
        }
    }

    private static final class PathTransferable implements Transferable {
        private final TreePath path;

        PathTransferable(TreePath path) {
            this.path = path;
        }

        public DataFlavor[] getTransferDataFlavors() {
            return new DataFlavor[]{PATH_FLAVOR};
        }

        public boolean isDataFlavorSupported(DataFlavor flavor) {
            return PATH_FLAVOR.equals(flavor);
        }

        public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
            if (!isDataFlavorSupported(flavor)) {
                throw new UnsupportedFlavorException(flavor);
            }
            return path;
        }
    }
}
