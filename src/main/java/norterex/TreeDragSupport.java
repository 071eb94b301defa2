/*
 * Moves one node of a tree to another place in the same tree by drag and drop, and leaves every
 * decision and the move itself to a TreeDropHandler. A drag starts from the selected path, which
 * must not be the root. The handler's enableMoves runs when the drag starts and disableMoves when
 * the export ends. On each drag-over, canImport checks the target path and the position from
 * indexOf, and importData repeats that check before calling move.
 */
package norterex;

import java.awt.Rectangle;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.TransferHandler;
import javax.swing.tree.TreePath;

/**
 * Lets the user move one node of a tree to another place of the same tree by drag and drop. The
 * handler is given the row under the mouse and -1 (before it), 0 (into it) or 1 (after it).
 */
public final class TreeDragSupport {

    /**
     * A JVM-local flavor, so the TreePath object itself is handed over, and only within this JVM.
     */
    private static final DataFlavor PATH_FLAVOR = new DataFlavor(DataFlavor.javaJVMLocalObjectMimeType + ";class=" + TreePath.class.getName(), "Tree path");

    private TreeDragSupport() {
    }

    public static void install(final TreeView tree, final TreeDropHandler handler) {
        tree.setDragEnabled(true);
        tree.setDropMode(javax.swing.DropMode.ON);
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
                // Paired with disableMoves in exportDone, which Swing calls when the drag ends,
                // whether or not a drop happened.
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
                // Null if the data can't be read; the check below then rejects the drop.
                TreePath dragged = pathOf(support);
                TreePath target = ((JTree.DropLocation) support.getDropLocation()).getPath();
                // A node goes neither onto itself nor into its own subtree.
                return dragged != null && target != null && !dragged.isDescendant(target)
                        && handler.canDrop(target, dragged, indexOf(support, target));
            }

            @Override
            public boolean importData(TransferSupport support) {
                if (!canImport(support)) {
                    return false;
                }
                // The target is read again from the drop location, because canImport only answers
                // yes or no.
                TreePath target = ((JTree.DropLocation) support.getDropLocation()).getPath();
                handler.move(pathOf(support), target, indexOf(support, target));
                return true;
            }

            /** The middle half of a row that can hold children means into it; otherwise its upper or lower half. */
            private int indexOf(TransferSupport support, TreePath target) {
                // The drop point's y is taken relative to the row's top. With a row height of 16,
                // a y of 4 to 11 means into a non-leaf row, below 4 means before it, and 12 or
                // more means after it.
                Rectangle row = tree.getPathBounds(target);
                int y = support.getDropLocation().getDropPoint().y - row.y;
                // The root row only takes drops before it, whatever the mouse position.
                if (handler.isRootNode(target)) {
                    return -1;
                }
                if (!tree.getModel().isLeaf(target.getLastPathComponent()) && y >= row.height / 4 && y < row.height * 3 / 4) {
                    return 0;
                }
                return y < row.height / 2 ? -1 : 1;
            }
        });
    }

    /**
     * Null when the transferable can't supply the flavor or fails to read it.
     */
    private static TreePath pathOf(TransferHandler.TransferSupport support) {
        try {
            return (TreePath) support.getTransferable().getTransferData(PATH_FLAVOR);
        } catch (UnsupportedFlavorException e) {
            return null;
        } catch (java.io.IOException e) {
            return null;
        }
    }

    /**
     * Carries the one dragged path under PATH_FLAVOR only; any other flavor is refused with
     * UnsupportedFlavorException.
     */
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
