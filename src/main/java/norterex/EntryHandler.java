package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Opens a selected file entry, e.g. in the editor configured for it.
 */
public interface EntryHandler {

	void handle(@NotNull ChangeEntry2 entry);
}
