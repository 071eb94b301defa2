package norterex;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.DropMode;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.TransferHandler;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Drag and drop of the selected items of a table into a table of the same window. A drop is
 * handled by what the target table has installed: its reorder target (ReorderTargetInstaller)
 * takes the items at the drop row, else its move validator (MoveValidatorInstaller) takes them
 * back. The transfer rule of the target decides which items may be dropped at all.
 */
public final class Transfers {

	static final String REORDER_TARGET = "norterex.reorderTarget";
	static final String MOVE_VALIDATOR = "norterex.moveValidator";

	private static final DataFlavor ITEMS_FLAVOR = createFlavor();

	private Transfers() {
	}

	private static DataFlavor createFlavor() {
		try {
			return new DataFlavor(DataFlavor.javaJVMLocalObjectMimeType + ";class=java.util.List");
		} catch (ClassNotFoundException e) {
			throw new AssertionFailure(e);
		}
	}

	/** Lets the selected items of the table be dragged with the action and dropped under the rule. */
	public static void install(@NotNull JTable table, int action, @NotNull TransferRule rule) {
		table.setDragEnabled(true);
		table.setDropMode(DropMode.INSERT_ROWS);
		table.setFillsViewportHeight(true);
		table.setTransferHandler(new ItemTransferHandler(action, rule));
	}

	/** Makes the table a drop target even when only an installer was applied to it. */
	static void ensureDropTarget(@NotNull JTable table) {
		if (!(table.getTransferHandler() instanceof ItemTransferHandler)) {
			install(table, TransferHandler.MOVE, new TransferRule() {
				public int getLimit() {
					return 0;
				}

				public boolean accept(List items, java.util.Map data) {
					return true;
				}
			});
		}
	}

	private static final class ItemTransferHandler extends TransferHandler {
		private final int action;
		@NotNull
		private final TransferRule rule;

		ItemTransferHandler(int action, @NotNull TransferRule rule) {
			this.action = action;
			this.rule = rule;
		}

		@Override
		public int getSourceActions(JComponent c) {
			return action;
		}

		@Override
		protected Transferable createTransferable(JComponent c) {
			final List items = new ArrayList(TableSelection.getSelectedItems((JTable) c));
			if (items.isEmpty()) {
				return null;
			}
			return new Transferable() {
				public DataFlavor[] getTransferDataFlavors() {
					return new DataFlavor[] {ITEMS_FLAVOR};
				}

				public boolean isDataFlavorSupported(DataFlavor flavor) {
					return ITEMS_FLAVOR.equals(flavor);
				}

				public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
					if (!isDataFlavorSupported(flavor)) {
						throw new UnsupportedFlavorException(flavor);
					}
					return Collections.unmodifiableList(items);
				}
			};
		}

		@Override
		public boolean canImport(TransferSupport support) {
			List items = itemsOf(support);
			if (items == null || items.isEmpty() || !support.isDrop()) {
				return false;
			}
			if (rule.getLimit() > 0 && items.size() > rule.getLimit()) {
				return false;
			}
			if (!rule.accept(items, new java.util.HashMap())) {
				return false;
			}
			JTable table = (JTable) support.getComponent();
			ReorderTarget target = (ReorderTarget) table.getClientProperty(REORDER_TARGET);
			if (target != null) {
				return target.canMoveTo(items, dropIndex(support, target));
			}
			MoveValidator validator = (MoveValidator) table.getClientProperty(MOVE_VALIDATOR);
			return validator != null && validator.canReturn(items);
		}

		@Override
		public boolean importData(TransferSupport support) {
			if (!canImport(support)) {
				return false;
			}
			List items = itemsOf(support);
			JTable table = (JTable) support.getComponent();
			ReorderTarget target = (ReorderTarget) table.getClientProperty(REORDER_TARGET);
			if (target != null) {
				target.moveTo(items, dropIndex(support, target));
			} else {
				((MoveValidator) table.getClientProperty(MOVE_VALIDATOR)).returnItems(items);
			}
			return true;
		}

		/** The model index the items go to; past the rows, the end of the list. */
		private static int dropIndex(@NotNull TransferSupport support, @NotNull ReorderTarget target) {
			JTable.DropLocation location = (JTable.DropLocation) support.getDropLocation();
			JTable table = (JTable) support.getComponent();
			int row = location.getRow();
			if (row < 0 || row >= table.getRowCount()) {
				return target.getItemCount();
			}
			return table.convertRowIndexToModel(row);
		}

		@Nullable
		private static List itemsOf(@NotNull TransferSupport support) {
			if (!support.isDataFlavorSupported(ITEMS_FLAVOR)) {
				return null;
			}
			try {
				return (List) support.getTransferable().getTransferData(ITEMS_FLAVOR);
			} catch (UnsupportedFlavorException e) {
				return null;
			} catch (java.io.IOException e) {
				return null;
			}
		}
	}
}
