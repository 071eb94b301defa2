package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * An item of the working tree status model: a file or directory entry, known by its path. Change
 * and ChangeEntry2 are such items.
 */
public interface ChangeRemovedEvent {
	@NotNull
	FilePath getPath();
}
