package norterex;

import javax.swing.JTable;

import org.jetbrains.annotations.NotNull;

/**
 * Lets items dragged out of a table be dropped back onto another table, whose validator takes
 * them back.
 */
public final class MoveValidatorInstaller {

	private MoveValidatorInstaller() {
	}

	public static void install(@NotNull JTable table, @NotNull MoveValidator validator) {
		Transfers.ensureDropTarget(table);
		table.putClientProperty(Transfers.MOVE_VALIDATOR, validator);
	}
}
