package norterex;

import javax.swing.JTable;

import org.jetbrains.annotations.NotNull;

/**
 * Lets items be dropped between the rows of a table, whose reorder target moves them there.
 */
public final class ReorderTargetInstaller {

	private ReorderTargetInstaller() {
	}

	public static void install(@NotNull JTable table, @NotNull ReorderTarget target) {
		Transfers.ensureDropTarget(table);
		table.putClientProperty(Transfers.REORDER_TARGET, target);
	}
}
