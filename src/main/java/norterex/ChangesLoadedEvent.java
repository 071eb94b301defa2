package norterex;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Tells that the changes of a folder (a working tree) were loaded: the folder and its change
 * mappings.
 */
public final class ChangesLoadedEvent {
	private final Object folder;
	private final List changes;

	public ChangesLoadedEvent(@NotNull Object folder, @NotNull List changes) {
		this.folder = folder;
		this.changes = Collections.unmodifiableList(changes);
	}

	@NotNull
	public Object getFolder() {
		return this.folder;
	}

	/**
	 * The ChangeMapping entries.
	 */
	@NotNull
	public List getChanges() {
		return this.changes;
	}
}
