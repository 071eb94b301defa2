/*
 * Extends ResultHandler with callbacks that take paths relative to one repository, singly or as a
 * collection; report forwards to the single-path handle.
 */
package norterex;

import java.util.Collection;

public interface CollectingHandler extends ResultHandler {

	void handle(FilePath path, ChangeType type, boolean flagged);

	void handle(Collection paths, ChangeType type, boolean flagged);

	default void report(FilePath path, ChangeType type, boolean flagged) {
		handle(path, type, flagged);
	}
}
